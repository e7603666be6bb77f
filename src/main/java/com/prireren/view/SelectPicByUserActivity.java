/*
 * Lets the user assemble a face composite part by part (face, eye, nose, mouth, brow, hair) over
 * their own photo. onCreate reads the photo and three landmark points, then sizes and places the
 * photo by those points. It loads a default set of layers into the composite view and starts
 * listing files for step 0. The next and back buttons move the step counter `index` between 0 and
 * 6, highlight a screen rectangle, and run MyWorkerTask, which lists `.data` files for that step;
 * the pager previews them, and selecting a page redraws that layer and stores its path in the
 * matching `*_data_path` field. Those paths pick the level-2 and hair folders, and at the end they
 * are encoded into the string passed to MatchYourFaceActivity.
 */
package com.prireren.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;
import com.prireren.adapter.MyViewpagerAdapter;
import com.prireren.bean.AppApplication;
import com.prireren.bean.MyConfig;
import com.prireren.bean.MyConfigForPeoplePartBean;
import com.prireren.util.ImageUtil;
import com.prireren.util.MyDeviceInforHelper;
import com.prireren.util.MyFileUtils;
import com.prireren.util.MyImageUtil;
import com.prireren.util.MyLogUtil;
import com.prireren.util.MyStringUtil;
import com.prireren.util.MyToastUtil;
import com.prireren.widget.ActionSheetDialog;
import com.prireren.widget.ActionSheetDialog.OnSheetItemClickListener;
import com.prireren.widget.ActionSheetDialog.SheetItemColor;
import com.prireren.widget.MyGrayAndHightLightView;
import com.prireren.widget.MyMatchFaceView;
import com.prireren.widget.MyScaleImageViewNew;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 选择图片
 */
public class SelectPicByUserActivity extends FragmentActivity implements
		OnClickListener {

	/**
	 * The user's photo, taken from AppApplication in initDataAndConfig and shown in
	 * userOldImageView. When it is null, onCreate shows a toast and leaves the image view unset.
	 */
	Bitmap userOldBitmap;
	/**
	 * Holds the bitmap most recently returned by scaleMyBitmap; each pager page overwrites it, so
	 * after setvewpagerData it refers to the last page's preview.
	 */
	Bitmap myScaleBitmap;
	MyScaleImageViewNew userOldImageView;

	/**
	 * Draws the highlight rectangle for the current step; showGrayAndBrightView passes it the four
	 * corners.
	 */
	MyGrayAndHightLightView mGrayView;
	MyMatchFaceView mycombinationImageView;

	Context mCtx;
	private ViewPager viewPager;
	private MyViewpagerAdapter myAdapter;
	/**
	 * Not changed anywhere in this class, so it stays 0; it is passed to changeImgIconByIndexpart
	 * only as the number shown in the first-step toast.
	 */
	private int currentIndex = 0;
	/**
	 * Created lazily by scaleMyBitmap and reset before each use, so one instance serves every
	 * preview.
	 */
	Matrix matrix;

	/**
	 * Landmark positions in the photo's pixel space, filled by initDataAndConfig. They stay null
	 * when the face point map lacks the key, and setMyGesturImageView then only shows a toast.
	 */
	private PointF leftEyePoint;
	private PointF rightEyePoint;
	private PointF mouthPoint;
	String peopleSex = "";
	String face_mask_DataPath;
	String shirt_mask_DataPath;
	String tie_mask_DataPath;
	/**
	 * Either "level_1" or "level_2"; set from the dialog in enNextLevel and read by getFilepath
	 * and the dialog's own labels.
	 */
	private String PICLEVER = "level_1";
	/**
	 * Used to build the default layer and mask paths; getFilepath writes the literal
	 * "datapackage_1" instead of reading this field.
	 */
	private String datapackageName = "datapackage_1";
	
	/**
	 * Index of the pager page last selected by the user; it indexes the file list captured by the
	 * page listener.
	 */
	private int currentItem;

	/**
	 * Path of the file currently chosen for each part, "" until MyWorkerTask or reDrawFace sets
	 * it. The face, eye, nose, mouth and brow paths feed getFilepath at level 2 and
	 * getSelectPeopleParamStr; the face path also picks the hair folder.
	 */
	private String face_data_path = "";
	private String eye_data_path = "";
	private String nose_data_path = "";
	private String mouth_data_path = "";
	private String brow_data_path = "";
	private String hair_data_path = "";
	/**
	 * Kept as a field but not read again in this class after initView.
	 */
	RelativeLayout rootView;
	/**
	 * 测试坐标点，基于图片的比例系数
	 */
	float scale_k = 0.01f;
 
	/**
	 * The order of the steps matters. initDataAndConfig must run before initView and
	 * setMyGesturImageView because it sets mCtx, the photo and the landmarks. initView must run
	 * before anything that touches the views.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content, so
		// these two calls cannot swap.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectpicbyuser_xml);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// If a face point lacks "x" or "y", getDouble throws, and the landmarks read so far stay
		// set while the rest stay null. mCtx is assigned on the first line of initDataAndConfig,
		// so the toast still has a context.
		try {
			initDataAndConfig();
		} catch (JSONException e) {

			e.printStackTrace();
			MyToastUtil.toastShort(mCtx, "json异常");
		}
		initView();
		// The photo is positioned only when it exists and the landmarks are complete; otherwise
		// one of the two toasts explains which input was missing.
		if (userOldBitmap != null
				) {
			MyLogUtil.logInfoByTag("devtrace",
					"####" + userOldBitmap.getWidth() + "  "
							+ userOldBitmap.getHeight());
			setMyGesturImageView(userOldImageView, userOldBitmap);
		} else {
			MyToastUtil.toastShort(mCtx, "用户图片异常");
		}

		// Starts the background listing for step 0 (face); the pager is filled later in
		// onPostExecute, after onCreate has returned.
		showVerLayOrSetViewpagerData(0);
		// Applied after initView because it needs the composite view; the zero-length animation
		// enlarges it at once.
		setScaleAnimation(mycombinationImageView);
		// Needs peopleSex from initDataAndConfig and the composite view from initView, so it runs
		// last.
		initPeopleData();

	}

	/**
	 * @description 初始化测试人物 取默认的第一个
	 */
	private void initPeopleData() {
		// Holds each loaded layer just long enough to hand it to the matching setter on
		// mycombinationImageView.
		Bitmap lay_bitmap = null;
		String backGroundPath = "";
		String data_hair_frontPath = "";
		String faceDataPath = "";
		String browDataPath = "";
		String eyeDataPath = "";
		String noseDataPath = "";
		String mouthDataPath = "";
		String suitFrontDataPath = "";
		String shirtFrontDataPath = "";
		String tieDataPath = "";
		// mask data
		if (peopleSex.equals("boy")) {
			// peopleSex is "boy" only for gender "Male"; any other value, including a missing one,
			// takes the girl branch.
			backGroundPath = MyConfig.getZipDataPath()
					+ datapackageName
					+ "/"
					+ peopleSex
					+ "/normal_data/level_1/background/boy_background01_zs_k1_m1_c1_1.data";
			data_hair_frontPath = MyConfig.getZipDataPath() + datapackageName
					+ "/" + peopleSex
					+ "/normal_data/level_1/hair/k1/boy_hairfront20_zs_k1_m1_c1_1.data";
			faceDataPath = MyConfig.getZipDataPath()
					+ datapackageName
					+ "/"
					+ peopleSex
					+ "/normal_data/level_1/face/boy_face06_zs_k1_m1_c1_10.data";
			browDataPath = MyConfig.getZipDataPath()
					+ datapackageName
					+ "/"
					+ peopleSex
					+ "/normal_data/level_1/brow/boy_brow18_zs_k1_m1_c1_10.data";
			eyeDataPath = MyConfig.getZipDataPath()
					+ datapackageName
					+ "/"
					+ peopleSex
					+ "/normal_data/level_1/eye/boy_eye15_zs_k1_m1_c1_10.data";
			noseDataPath = MyConfig.getZipDataPath()
					+ datapackageName
					+ "/"
					+ peopleSex
					+ "/normal_data/level_1/nose/boy_nose16_zs_k1_m1_c1_10.data";
			mouthDataPath = MyConfig.getZipDataPath()
					+ datapackageName
					+ "/"
					+ peopleSex
					+ "/normal_data/level_1/mouth/boy_mouth17_zs_k1_m1_c1_10.data";
			suitFrontDataPath = MyConfig.getZipDataPath()
					+ datapackageName
					+ "/"
					+ peopleSex
					+ "/normal_data/level_1/suit/boy_suitfront12_zs_k1_m1_c9_1.data";
			shirtFrontDataPath = MyConfig.getZipDataPath()
					+ datapackageName
					+ "/"
					+ peopleSex
					+ "/normal_data/level_1/shirt/boy_shirtfront07_zs_k1_m1_c1_1.data";
			tieDataPath = MyConfig.getZipDataPath()
					+ datapackageName
					+ "/"
					+ peopleSex
					+ "/normal_data/level_1/tie/boy_tie10_zs_k1_m1_c1_1.data";

			// mask
			face_mask_DataPath = MyConfig.getZipDataPath() + datapackageName
					+ "/" + peopleSex
					+ "/normal_data/level_1/mask/boy_mask_face_zs_k1_m1_c1_1.data";
			shirt_mask_DataPath = MyConfig.getZipDataPath() + datapackageName
					+ "/" + peopleSex
					+ "/normal_data/level_1/mask/boy_mask_shirt_zs_k1_m1_c1_1.data";
			tie_mask_DataPath = MyConfig.getZipDataPath() + datapackageName
					+ "/" + peopleSex
					+ "/normal_data/level_1/mask/boy_mask_tie_zs_k1_m1_c1_1.data";

		} else {// girl
			// The girl background path uses the "/boy" folder and the boy file name; tieDataPath
			// is left as "" in this branch.
			backGroundPath = MyConfig.getZipDataPath()
					+ datapackageName
					+ "/boy"
					+ "/normal_data/level_1/background/boy_background01_zs_k1_m1_c1_1.data";
			data_hair_frontPath = MyConfig.getZipDataPath() + datapackageName
					+ "/" + peopleSex
					+ "/normal_data/level_1/hair/k1/girl_hairfront20_zs_k1_m1_c1_1.data";
			faceDataPath = MyConfig.getZipDataPath()
					+ datapackageName
					+ "/"
					+ peopleSex
					+ "/normal_data/level_1/face/girl_face06_zs_k3_m1_c1_10.data";
			browDataPath = MyConfig.getZipDataPath()
					+ datapackageName
					+ "/"
					+ peopleSex
					+ "/normal_data/level_1/brow/girl_brow18_zs_k1_m1_c1_10.data";
			eyeDataPath = MyConfig.getZipDataPath()
					+ datapackageName
					+ "/"
					+ peopleSex
					+ "/normal_data/level_1/eye/girl_eye15_zs_k1_m1_c1_10.data";
			noseDataPath = MyConfig.getZipDataPath()
					+ datapackageName
					+ "/"
					+ peopleSex
					+ "/normal_data/level_1/nose/girl_nose16_zs_k1_m1_c1_10.data";
			mouthDataPath = MyConfig.getZipDataPath()
					+ datapackageName
					+ "/"
					+ peopleSex
					+ "/normal_data/level_1/mouth/girl_mouth17_zs_k1_m1_c1_10.data";
			suitFrontDataPath = MyConfig.getZipDataPath()
					+ datapackageName
					+ "/"
					+ peopleSex
					+ "/normal_data/level_1/suit/girl_suitfront12_zs_k1_m1_c7_1.data";
			shirtFrontDataPath = MyConfig.getZipDataPath()
					+ datapackageName
					+ "/"
					+ peopleSex
					+ "/normal_data/level_1/shirt/girl_shirtfront07_zs_k1_m1_c1_1.data";

			// mask
			face_mask_DataPath = MyConfig.getZipDataPath() + datapackageName
					+ "/" + peopleSex
					+ "/normal_data/level_1/mask/girl_mask_face_zs_k1_m1_c1_1.data";
			shirt_mask_DataPath = MyConfig.getZipDataPath() + datapackageName
					+ "/" + peopleSex
					+ "/normal_data/level_1/mask/girl_mask_shirt_zs_k1_m1_c1_1.data";

		}
		// 背景
		lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(backGroundPath),
				true, getApplicationContext());
		// Loads the background layer. The layers follow in this order: background, hair front and
		// back, suit front and back, shirt front and back, shirt mask, face, face mask, tie, tie
		// mask, eye, nose, mouth, brow. Every bitmap comes from getBitmapByDirPath and is passed
		// on unchecked, so a null result reaches the setter as null.
		mycombinationImageView.setLay_background(lay_bitmap);

		// hair_front
		lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
				data_hair_frontPath), true, getApplicationContext());
		mycombinationImageView.setLay_hair_front(lay_bitmap);

		// hair_back 替换文件名
		String data_back_path = data_hair_frontPath.replace(
				MyConfigForPeoplePartBean.HAIR_FRONT,
				MyConfigForPeoplePartBean.HAIR_BACK);
		// The back-hair file is found by swapping the HAIR_FRONT token for HAIR_BACK in the front
		// path; getRightHair_back_path then adjusts the result for peopleSex before loading.
		data_back_path = MyStringUtil.getRightHair_back_path(data_back_path,
				peopleSex);
	
		lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(data_back_path),
				true, getApplicationContext());
		mycombinationImageView.setLay_hair_back(lay_bitmap);

		// suit_front
		lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
				suitFrontDataPath), true, getApplicationContext());
		mycombinationImageView.setLay_suit_front(lay_bitmap);

		// suit_back 替换文件名
		data_back_path = suitFrontDataPath.replace(
				MyConfigForPeoplePartBean.SUIT_FRONT,
				MyConfigForPeoplePartBean.SUIT_BACK);

		lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(data_back_path),
				true, getApplicationContext());
		mycombinationImageView.setLay_suit_back(lay_bitmap);

		// shirt_front
		lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
				shirtFrontDataPath), true, getApplicationContext());
		mycombinationImageView.setLay_shirt_front(lay_bitmap);

		// shirt_back 替换文件名
		data_back_path = shirtFrontDataPath.replace(
				MyConfigForPeoplePartBean.SHIRT_FRONT,
				MyConfigForPeoplePartBean.SHIRT_BACK);

		lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(data_back_path),
				true, getApplicationContext());
		mycombinationImageView.setLay_shirt_back(lay_bitmap);

		// shirt_mask
		shirt_mask_DataPath = MyConfig.getZipDataPath() + datapackageName + "/"
				+ peopleSex
				+ "/normal_data/level_1/mask/" + peopleSex + "_mask_shirt_zs_k1_m1_c1_1.data";
		// The mask paths are rebuilt here from peopleSex, replacing what the branch above set. For
		// "boy" this gives ".../boy/normal_data/level_1/mask/boy_mask_shirt_zs_k1_m1_c1_1.data".
		Bitmap mask_bitmap = MyImageUtil.getBitmapByDirPath(new File(
				shirt_mask_DataPath), true, getApplicationContext());
		mycombinationImageView.setLay_shirt_mask(mask_bitmap);
		// face
		lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(faceDataPath),
				true, getApplicationContext());
		mycombinationImageView.setLay_face(lay_bitmap);
		// face_mask
		face_mask_DataPath = MyConfig.getZipDataPath() + datapackageName + "/"
				+ peopleSex
				+ "/normal_data/level_1/mask/" + peopleSex + "_mask_face_zs_k1_m1_c1_1.data";
		mask_bitmap = MyImageUtil.getBitmapByDirPath(new File(
				face_mask_DataPath), true, getApplicationContext());
		mycombinationImageView.setLay_face_mask(mask_bitmap);
		// tie
		lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(tieDataPath), true, getApplicationContext());
		mycombinationImageView.setLay_tie(lay_bitmap);
		// tie_mask
		tie_mask_DataPath = MyConfig.getZipDataPath() + datapackageName + "/"
				+ peopleSex
				+ "/normal_data/level_1/mask/" + peopleSex + "_mask_tie_zs_k1_m1_c1_1.data";
		mask_bitmap = MyImageUtil.getBitmapByDirPath(
				new File(tie_mask_DataPath), true, getApplicationContext());
		mycombinationImageView.setLay_tie_mask(mask_bitmap);
		// eye
		lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(eyeDataPath),
				true, getApplicationContext());
		mycombinationImageView.setLay_eye(lay_bitmap);

		// nose
		lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(noseDataPath),
				true, getApplicationContext());
		mycombinationImageView.setLay_nose(lay_bitmap);
		// mouth
		lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(mouthDataPath),
				true, getApplicationContext());
		mycombinationImageView.setLay_mouth(lay_bitmap);

		// brow
		lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(browDataPath),
				true, getApplicationContext());
		mycombinationImageView.setLay_brow(lay_bitmap);
	}

	/**
	 * @description 设置x,y轴缩放倍率为1.7倍，默认为1
	 */
	private void setScaleAnimation(View mView) {
		// Animates scaleX and scaleY from 1 to 1.7 on the given view.
		float scale = 1.7f;
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f,
				scale);
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f,
				scale);
		// The pivot X is half the window width, so the view grows evenly left and right. The pivot
		// Y comes from getValueByDensity applied to 0.
		mView.setPivotX(MyDeviceInforHelper.getWindowWidth(mCtx
				.getApplicationContext()) / 2);// 注意，此处设置的是图像伸缩的基准点：水平方向位于中心
		mView.setPivotY(MyDeviceInforHelper.getValueByDensity(
				mCtx.getApplicationContext(), 0));// 垂直方向位于顶部
		// A duration of 0 makes the animator jump straight to the end values, which leaves the
		// view at 1.7 times its size.
		ObjectAnimator.ofPropertyValuesHolder(mView, pvhX, pvhY)
				.setDuration(0).start();

	}

	/*
	 * 设置画面切入效果（大图）
	 */
	private void setMyGesturImageView(MyScaleImageViewNew mImageView,
			Bitmap mBitmap) {
		// Sizes and places the photo so that its landmarks land on fixed screen positions. All
		// three points are needed, so a partial landmark set changes nothing on the view.
		if (leftEyePoint != null && rightEyePoint != null && mouthPoint != null) {
			// 设置缩放系数
			float realXvalue = MyDeviceInforHelper.getValues_x(mCtx, 222);
			// The horizontal scale is the device value for 222 divided by the eye gap in photo
			// pixels. For example, a device value of 300 and eyes 150 px apart give scaleK_x 2.
			// The right eye must be to the right of the left eye, or the scale is negative or
			// infinite.
			float scaleK_x = realXvalue / (rightEyePoint.x - leftEyePoint.x);
			float realVvalue = MyDeviceInforHelper.getValues_y(mCtx, 228);
			// The vertical scale uses the drop from the left eye to the mouth point in the same
			// way: a device value of 300 over a 100 px drop gives 3.
			float scaleK_y = realVvalue / (mouthPoint.y - leftEyePoint.y);
			mImageView.setmBitmapScale(scaleK_x, scaleK_y);
			// 设置左转移
			float realLeftEyePointX = MyDeviceInforHelper.getValues_x(mCtx, 249);
			float realMothPointY = MyDeviceInforHelper.getValues_y(mCtx, 457);
			// transX is how far the scaled left eye lies right of the device value for 249.
			// Negating it shifts the image left by that much. For example, eye x 100 at scale 2 is
			// 200; with a target of 150 the image moves 50 to the left.
			float transX = leftEyePoint.x * scaleK_x - realLeftEyePointX;
			float transY = leftEyePoint.y * scaleK_y - realMothPointY;
			mImageView.setmTranslate(-transX, -transY);
			// The scale and translation are set before the bitmap, so the view has them when the
			// image arrives.
			mImageView.setmBitmap(mBitmap);
		} else {

			MyToastUtil.toastShort(mCtx, "特征点信息异常");
		}

	}

	/*
	 * 初始化基础数据
	 */
	private void initDataAndConfig() throws JSONException {
		// mCtx is assigned first so that the toasts in onCreate can use it even if JSON parsing
		// fails further down.
		mCtx = this;
		AppApplication application = (AppApplication) getApplication();
		userOldBitmap = application.getUserBitmap();
		Bundle bundle = this.getIntent().getExtras();

		// Expects the launching intent to carry extras with img_width, img_height and gender; the
		// float dimensions give the photo's pixel size for converting the points.
		float img_width = bundle.getFloat("img_width");
		float img_height = bundle.getFloat("img_height");
		String gender = bundle.getString("gender");
		// Only the exact string "Male" maps to "boy"; anything else, including null, maps to
		// "girl".
		peopleSex = ("Male".equals(gender)) ? "boy" : "girl";
		// 循环遍历Map
		Set<Map.Entry<String, JSONObject>> entrySet = AppApplication.getFacePointMap()
				.entrySet();
		// Scans every entry but keeps only three keys; the other keys are ignored. If a key
		// appears more than once, the last occurrence wins.
		for (Map.Entry<String, JSONObject> entry : entrySet) {
			Object key = entry.getKey();
			JSONObject obj = entry.getValue();
			if ("right_eye_center".equals(key)) {// 右眼中心
				// The stored coordinates are scaled by scale_k (0.01) and the image size. For
				// example, x 40 on a 500 px wide image gives 40 × 0.01 × 500 = 200 px. The y lines
				// cast to float before multiplying, so their product is computed in float.
				float real_x = (float) (obj.getDouble("x") * scale_k * img_width);
				float real_y = (float) obj.getDouble("y") * scale_k * img_height;
				rightEyePoint = new PointF(real_x, real_y);
			} else if ("left_eye_center".equals(key)) {
				float real_x = (float) (obj.getDouble("x") * scale_k * img_width);
				float real_y = (float) obj.getDouble("y") * scale_k * img_height;
				leftEyePoint = new PointF(real_x, real_y);
			} else if ("mouth_upper_lip_top".equals(key)) {
				float real_x = (float) (obj.getDouble("x") * scale_k * img_width);
				float real_y = (float) obj.getDouble("y") * scale_k * img_height;
				mouthPoint = new PointF(real_x, real_y);

			}

		}

	}

	private void initView() {
		// The layout root is looked up twice; AbViewUtil.scaleContentView is applied to it before
		// the child views are looked up.
		rootView = (RelativeLayout) findViewById(R.id.selectpicbyuser_xml_id);
		AbViewUtil.scaleContentView((RelativeLayout)findViewById(R.id.selectpicbyuser_xml_id));
		mGrayView = (MyGrayAndHightLightView) this.findViewById(R.id.rubbler);
		mycombinationImageView = (MyMatchFaceView) this
				.findViewById(R.id.mycombinationImageView);
		userOldImageView = (MyScaleImageViewNew) this
				.findViewById(R.id.userOldImageView);
		// All three buttons go through onClick below, which switches on the view id.
		findViewById(R.id.nextStepBtn).setOnClickListener(SelectPicByUserActivity.this);
		findViewById(R.id.lookback_img).setOnClickListener(SelectPicByUserActivity.this);
		findViewById(R.id.iv_goback_SelectPic).setOnClickListener(this);
		viewPager = (ViewPager) this.findViewById(R.id.myViewPager);
	}

	/**
	 * @description 设置数据源
	 * @param lists
	 */
	void setvewpagerData(final List<File> lists, final int type) {
		// 1.声明一个List<View>，用来保存每一页的View
		List<View> myList_view = new ArrayList<View>();
		// Builds one page per file, in list order, so page i shows lists.get(i); an empty list
		// yields an empty pager.
		for (int i = 0; i < lists.size(); i++) {
			// 2，遍历集合填充view
			// 将布局文件转换为view对象
			View view = getLayoutInflater()
					.inflate(R.layout.myviewpagerpage_lay,null);
			ImageView imageView1 = (ImageView) view
					.findViewById(R.id.imageView1);

			// Each page shows a preview produced by scaleMyBitmap for this step type; a file that
			// fails to load gives a null bitmap and an empty ImageView.
			imageView1.setImageBitmap(scaleMyBitmap(
					// 这里取得的bitmap没有回收！
					MyImageUtil.getBitmapByDirPath(
							new File(lists.get(i).getPath()), true, getApplicationContext()),
					type));
			myList_view.add(view);
		}

		// 3，填充pageAdapter
		myAdapter = new MyViewpagerAdapter(myList_view, SelectPicByUserActivity.this);
		// 4,加载适配器
		viewPager.setAdapter(myAdapter);

		// 5,监听viewPager的滑动事件
		OnPageChangeListener pageLis = new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// position：当前选中的页面序号
				currentItem = position;
				MyLogUtil.logInfoByTag("devtrace", "viewpager当前选中项为："+currentItem);
				// Redraws the layer for this step and records the chosen file's path in the
				// matching field.
				reDrawFace(type,lists.get(currentItem));
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// 用于判断页面是否滑动，静止的两种状态
			}
		};

		viewPager.setOnPageChangeListener(pageLis);

	}

	private Bitmap scaleMyBitmap(Bitmap bitmap, int type) {

		// A null bitmap is returned as null, so a failed file load passes through without error.
		if (bitmap == null) {
			return null;
		}
		int with = bitmap.getWidth();
		int height = bitmap.getHeight();

		// 设置想要的大小
		float tempWith = ImageUtil.getItemWithtDynamic(mCtx
				.getApplicationContext(), type);
		float tempHeight = ImageUtil.getItemHeightDynamic(mCtx
				.getApplicationContext(), type);
		if (matrix == null) {
			matrix = new Matrix();
		}

		matrix.reset();
		// The scale factors map the full source size onto the per-type target size. For example, a
		// 400×600 source with a 200×300 target gives 0.5 in each direction.
		float scaleWith = tempWith / with;
		float scaleHeight = tempHeight / height;
		matrix.postScale(scaleWith, scaleHeight);// 长和宽放大缩小的比例
		// Only the right half of the source is kept: it starts at x = width/2, spans width/2
		// columns, and takes tempPicHeight rows from the top; the matrix then scales that region.
		// In the example above, a 200 px wide crop becomes 100 px. Bitmap.createBitmap throws if
		// tempPicHeight exceeds the source height.
		int tempPicHeight = (int) ImageUtil.getPicHeightDynamic(type, height);

		// 裁剪Bitmap
		myScaleBitmap = Bitmap.createBitmap(bitmap, with / 2, 0, with / 2,
				tempPicHeight, matrix, true);

		return myScaleBitmap;
	}

	/**
	 * @description 下一步按钮
	 * @param flage
	 */
	public void showGrayAndBrightView(int flage) {

		// Each step highlights a rectangle given by four corners (top-left, top-right,
		// bottom-right, bottom-left) in design units. They are converted through getValues_x and
		// getValues_y so they fit the device. Values outside 0 to 6 draw nothing.
		switch (flage) {
		case 0:
			// Steps 0, 5 and 6 use the same full rectangle, from (0,0) to (720,1280) in design
			// units.
			Point pointA = new Point(MyDeviceInforHelper.getValues_x(mCtx, 0),
					MyDeviceInforHelper.getValues_y(mCtx, 0));
			Point pointB = new Point(
					MyDeviceInforHelper.getValues_x(mCtx, 720),
					MyDeviceInforHelper.getValues_y(mCtx, 0));
			Point pointC = new Point(
					MyDeviceInforHelper.getValues_x(mCtx, 720),
					MyDeviceInforHelper.getValues_y(mCtx, 1280));
			Point pointD = new Point(MyDeviceInforHelper.getValues_x(mCtx, 0),
					MyDeviceInforHelper.getValues_y(mCtx, 1280));
			mGrayView.beginRubbler(pointA, pointB, pointC, pointD, mCtx);
			break;
		case 1:

			// Steps 1 to 4 each frame a narrower band; for step 1 it runs from (160,408) to
			// (560,548).
			pointA = new Point(MyDeviceInforHelper.getValues_x(mCtx, 160),
					MyDeviceInforHelper.getValues_y(mCtx, 408));
			pointB = new Point(MyDeviceInforHelper.getValues_x(mCtx, 560),
					MyDeviceInforHelper.getValues_y(mCtx, 408));
			pointC = new Point(MyDeviceInforHelper.getValues_x(mCtx, 560),
					MyDeviceInforHelper.getValues_y(mCtx, 548));
			pointD = new Point(MyDeviceInforHelper.getValues_x(mCtx, 160),
					MyDeviceInforHelper.getValues_y(mCtx, 548));
			mGrayView.beginRubbler(pointA, pointB, pointC, pointD, mCtx);
			break;
		case 2:
			pointA = new Point(MyDeviceInforHelper.getValues_x(mCtx, 250),
					MyDeviceInforHelper.getValues_y(mCtx, 400));
			pointB = new Point(MyDeviceInforHelper.getValues_x(mCtx, 470),
					MyDeviceInforHelper.getValues_y(mCtx, 400));
			pointC = new Point(MyDeviceInforHelper.getValues_x(mCtx, 470),
					MyDeviceInforHelper.getValues_y(mCtx, 645));
			pointD = new Point(MyDeviceInforHelper.getValues_x(mCtx, 250),
					MyDeviceInforHelper.getValues_y(mCtx, 645));
			mGrayView.beginRubbler(pointA, pointB, pointC, pointD, mCtx);
			break;
		case 3:
			pointA = new Point(MyDeviceInforHelper.getValues_x(mCtx, 200),
					MyDeviceInforHelper.getValues_y(mCtx, 625));
			pointB = new Point(MyDeviceInforHelper.getValues_x(mCtx, 522),
					MyDeviceInforHelper.getValues_y(mCtx, 625));
			pointC = new Point(MyDeviceInforHelper.getValues_x(mCtx, 522),
					MyDeviceInforHelper.getValues_y(mCtx, 775));
			pointD = new Point(MyDeviceInforHelper.getValues_x(mCtx, 200),
					MyDeviceInforHelper.getValues_y(mCtx, 775));
			mGrayView.beginRubbler(pointA, pointB, pointC, pointD, mCtx);
			break;
		case 4:
			pointA = new Point(MyDeviceInforHelper.getValues_x(mCtx, 145),
					MyDeviceInforHelper.getValues_y(mCtx, 380));
			pointB = new Point(MyDeviceInforHelper.getValues_x(mCtx, 575),
					MyDeviceInforHelper.getValues_y(mCtx, 380));
			pointC = new Point(MyDeviceInforHelper.getValues_x(mCtx, 575),
					MyDeviceInforHelper.getValues_y(mCtx, 460));
			pointD = new Point(MyDeviceInforHelper.getValues_x(mCtx, 145),
					MyDeviceInforHelper.getValues_y(mCtx, 460));
			mGrayView.beginRubbler(pointA, pointB, pointC, pointD, mCtx);
			break;
		case 5:
			pointA = new Point(MyDeviceInforHelper.getValues_x(mCtx, 0),
					MyDeviceInforHelper.getValues_y(mCtx, 0));
			pointB = new Point(MyDeviceInforHelper.getValues_x(mCtx, 720),
					MyDeviceInforHelper.getValues_y(mCtx, 0));
			pointC = new Point(MyDeviceInforHelper.getValues_x(mCtx, 720),
					MyDeviceInforHelper.getValues_y(mCtx, 1280));
			pointD = new Point(MyDeviceInforHelper.getValues_x(mCtx, 0),
					MyDeviceInforHelper.getValues_y(mCtx, 1280));
			mGrayView.beginRubbler(pointA, pointB, pointC, pointD, mCtx);
			break;
		case 6:
			pointA = new Point(MyDeviceInforHelper.getValues_x(mCtx, 0),
					MyDeviceInforHelper.getValues_y(mCtx, 0));
			pointB = new Point(MyDeviceInforHelper.getValues_x(mCtx, 720),
					MyDeviceInforHelper.getValues_y(mCtx, 0));
			pointC = new Point(MyDeviceInforHelper.getValues_x(mCtx, 720),
					MyDeviceInforHelper.getValues_y(mCtx, 1280));
			pointD = new Point(MyDeviceInforHelper.getValues_x(mCtx, 0),
					MyDeviceInforHelper.getValues_y(mCtx, 1280));
			mGrayView.beginRubbler(pointA, pointB, pointC, pointD, mCtx);
			break;
		}

	}

	/**
	 * @description 根据当前在下一步按钮中的状态来决定是否显示viewpager
	 * @param index
	 */
	private void showVerLayOrSetViewpagerData(int index) {

		// The step index travels as a string and MyWorkerTask parses it back. For index 6,
		// getFilepath returns "", so the task yields null and onPostExecute has no case for 6,
		// leaving the pager unchanged.
		new MyWorkerTask().execute(getFilepath(index), index + "");
	}

	/*
	 * 根据下一步按钮当前显示的状态来决定需要加载的数据目录
	 */
	private String getFilepath(int index) {
		// Picks the folder to list for a step. At level 1 each part has one fixed folder. At level
		// 2 the folder name ends in "k" plus one character of the stored path for that part, or
		// "k1" while the path is still "".
		String dataDirPaht = "";
		switch (index) {
		case 0:// face
			// PICLEVER is compared with "level_1" only; any other value takes the level-2 path.
			if ("level_1".equals(PICLEVER)) {
				dataDirPaht = MyConfig.getZipDataPath() + "datapackage_1"
						+ "/" + peopleSex + "/normal_data/level_1/face/";
			} else {
				if ("".equals(face_data_path)) {

					dataDirPaht = MyConfig.getZipDataPath() + "datapackage_1"
							+ "/" + peopleSex
							+ "/normal_data/level_2/face/" + peopleSex
							+ "_face_k1" + "/";
				} else {
					// The character 10 places before the last dot is taken from the stored file
					// name. For "girl_face06_zs_k3_m1_c1_10.data" that is '3', so the folder is
					// ".../level_2/face/girl_face_k3/". The stored path must have at least 10
					// characters before its last dot.
					dataDirPaht = MyConfig.getZipDataPath()
							+ "datapackage_1"
							+ "/"
							+ peopleSex
							+ "/normal_data/level_2/face/"
							+ peopleSex
							+ "_face_k"
							+ face_data_path.charAt(face_data_path
									.lastIndexOf(".") - 10) + "/";
				}

			}

			break;
		case 1:// eye
			if ("level_1".equals(PICLEVER)) {
				dataDirPaht = MyConfig.getZipDataPath() + "datapackage_1"
						+ "/" + peopleSex + "/normal_data/level_1/eye/";
			} else {
				if ("".equals(eye_data_path)) {

					dataDirPaht = MyConfig.getZipDataPath() + "datapackage_1"
							+ "/" + peopleSex
							+ "/normal_data/level_2/eye/" + peopleSex
							+ "_eye_k1" + "/";
				} else {
					dataDirPaht = MyConfig.getZipDataPath()
							+ "datapackage_1"
							+ "/"
							+ peopleSex
							+ "/normal_data/level_2/eye/"
							+ peopleSex
							+ "_eye_k"
							+ eye_data_path.charAt(eye_data_path
									.lastIndexOf(".") - 10) + "/";
				}

			}
			break;
		case 2:// nose
			if ("level_1".equals(PICLEVER)) {
				dataDirPaht = MyConfig.getZipDataPath() + "datapackage_1"
						+ "/" + peopleSex + "/normal_data/level_1/nose/";
			} else {
				if ("".equals(nose_data_path)) {

					dataDirPaht = MyConfig.getZipDataPath() + "datapackage_1"
							+ "/" + peopleSex
							+ "/normal_data/level_2/nose/" + peopleSex
							+ "_nose_k1" + "/";
				} else {
					dataDirPaht = MyConfig.getZipDataPath()
							+ "datapackage_1"
							+ "/"
							+ peopleSex
							+ "/normal_data/level_2/nose/"
							+ peopleSex
							+ "_nose_k"
							+ nose_data_path.charAt(nose_data_path
									.lastIndexOf(".") - 10) + "/";
				}

			}
			break;
		case 3:// mouth
			if ("level_1".equals(PICLEVER)) {
				dataDirPaht = MyConfig.getZipDataPath() + "datapackage_1"
						+ "/" + peopleSex + "/normal_data/level_1/mouth/";
			} else {
				if ("".equals(mouth_data_path)) {

					dataDirPaht = MyConfig.getZipDataPath() + "datapackage_1"
							+ "/" + peopleSex
							+ "/normal_data/level_2/mouth/" + peopleSex
							+ "_mouth_k1" + "/";
				} else {
					dataDirPaht = MyConfig.getZipDataPath()
							+ "datapackage_1"
							+ "/"
							+ peopleSex
							+ "/normal_data/level_2/mouth/"
							+ peopleSex
							+ "_mouth_k"
							+ mouth_data_path.charAt(mouth_data_path
									.lastIndexOf(".") - 10) + "/";
				}

			}
			break;
		case 4:// brow
			if ("level_1".equals(PICLEVER)) {
				dataDirPaht = MyConfig.getZipDataPath() + "datapackage_1"
						+ "/" + peopleSex + "/normal_data/level_1/brow/";
			} else {
				if ("".equals(brow_data_path)) {

					dataDirPaht = MyConfig.getZipDataPath() + "datapackage_1"
							+ "/" + peopleSex
							+ "/normal_data/level_2/brow/" + peopleSex
							+ "_brow_k1" + "/";
				} else {
					dataDirPaht = MyConfig.getZipDataPath()
							+ "datapackage_1"
							+ "/"
							+ peopleSex
							+ "/normal_data/level_2/brow/"
							+ peopleSex
							+ "_brow_k"
							+ brow_data_path.charAt(brow_data_path
									.lastIndexOf(".") - 10) + "/";
				}

			}
			break;
		case 5:// hair front
			// Hair ignores the level: it uses the level-1 hair folder "k" plus the same character
			// of the face path. With "boy_face06_zs_k1_m1_c1_10.data" chosen, this gives
			// ".../level_1/hair/k1/".
			if ("".equals(face_data_path)) {
				dataDirPaht = MyConfig.getZipDataPath() + "datapackage_1"
						+ "/" + peopleSex + "/normal_data/level_1/hair/k1/";
			} else {
				dataDirPaht = MyConfig.getZipDataPath() + "datapackage_1"
						+ "/" + peopleSex + "/normal_data/level_1/hair/k"
						+ face_data_path.charAt(face_data_path
								.lastIndexOf(".") - 10) + "/";
			}
			MyLogUtil.logErrowInfoByTag("devtrace", "face>>>"+face_data_path);
			MyLogUtil.logErrowInfoByTag("devtrace", "dataDirPaht>>>"+dataDirPaht);
			break;
		}
		return dataDirPaht;
	}

	/**
	 * @description 根据选中的文件重绘对应部位
	 * @param type
	 * @param choosedFile
	 */
	private void reDrawFace(int type, File choosedFile) {
		// Swaps one layer for the file chosen in the pager and stores its path for later folder
		// choices. Any type other than 0 to 5 does nothing.
		String mFilePath = choosedFile.getPath();
		switch (type) {
		case 0:// face
			Bitmap lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
					mFilePath), true, getApplicationContext());
			mycombinationImageView.setLay_face(lay_bitmap);

			// face_mask
			face_mask_DataPath = MyConfig.getZipDataPath() + datapackageName
					+ "/" + peopleSex
					+ "/normal_data/level_1/mask/" + peopleSex + "_mask_face_zs_k1_m1_c1_1.data";
			// The face mask path is the same fixed level-1 file whatever face was chosen, but the
			// mask is reloaded with each face change.
			Bitmap mask_bitmap = MyImageUtil.getBitmapByDirPath(new File(
					face_mask_DataPath), true, getApplicationContext());
			mycombinationImageView.setLay_face_mask(mask_bitmap);
			// Stores the path as given by File.getPath, so it keeps the form the file list
			// produced.
			face_data_path = mFilePath;
			break;
		case 1:// eye

			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(mFilePath),
					true, getApplicationContext());
			mycombinationImageView.setLay_eye(lay_bitmap);
			eye_data_path = mFilePath;
			break;
		case 2:// nose
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(mFilePath),
					true, getApplicationContext());
			mycombinationImageView.setLay_nose(lay_bitmap);
			nose_data_path = mFilePath;
			break;
		case 3:// mouth

			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(mFilePath),
					true, getApplicationContext());
			mycombinationImageView.setLay_mouth(lay_bitmap);
			mouth_data_path = mFilePath;
			break;
		case 4:// brow
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(mFilePath),
					true, getApplicationContext());
			mycombinationImageView.setLay_brow(lay_bitmap);
			brow_data_path = mFilePath;
			break;
		case 5:// hair front，后头发文件不处理
			// Back-hair files appear in the same folder listing as front-hair files. Selecting one
			// changes nothing, and hair_data_path keeps its old value.
			if (!mFilePath.contains(MyConfigForPeoplePartBean.HAIR_BACK)) {

				lay_bitmap = MyImageUtil.getBitmapByDirPath(
						new File(mFilePath), true, getApplicationContext());
				mycombinationImageView.setLay_hair_front(lay_bitmap);
				String data_back_path = mFilePath.replace(
						MyConfigForPeoplePartBean.HAIR_FRONT,
						MyConfigForPeoplePartBean.HAIR_BACK);
				// The back-hair path is derived exactly as in initPeopleData, so the front and
				// back layers stay paired.
				data_back_path = MyStringUtil.getRightHair_back_path(
						data_back_path, peopleSex);
				lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
						data_back_path), true, getApplicationContext());
				mycombinationImageView.setLay_hair_back(lay_bitmap);
				MyLogUtil.logInfoByTag("devtrace", "前头发》》》" + mFilePath);
				MyLogUtil.logInfoByTag("devtrace", "后头发》》》" + data_back_path);
				if (lay_bitmap == null) {
					MyLogUtil.logInfoByTag("devtrace", "后头发》》》==null");
				} else {
					MyLogUtil.logInfoByTag("devtrace", "hehe fuck lh");
				}
				// Recorded only after both hair layers are set.
				hair_data_path = mFilePath;
			}

			break;
		}

	}

	/**
	 * @description 异步查找目录中的 data文件
	 */
	class MyWorkerTask extends AsyncTask<String, Void, List<File>> {

		@Override
		protected List<File> doInBackground(String... params) {
			// The folder and step number are saved in fields, because onPostExecute receives only
			// the file list and needs the step again. AsyncTask runs onPostExecute after
			// doInBackground, on the main thread, so these values are visible there.
			mFilePath = params[0];
			type = Integer.parseInt(params[1]);

			List<File> picFileList = null;
			// 获得data图片集合
			if (mFilePath != null && !"".equals(mFilePath)) {
				// An empty folder string is not searched and gives null rather than an empty list.
				picFileList = MyFileUtils.getAllFileByDirAndType(mFilePath,
						".data");
			}

			return picFileList;
		}

		/*
		 * 初始化
		 */
		@Override
		protected void onPostExecute(List<File> tempList) {

			// Fills the pager for the step and records its first file as the current choice,
			// matching the page shown first. Steps 1, 3 and 4 check for a null or empty list and
			// show a toast instead; steps 0, 2 and 5 index the first element directly.
			switch (type) {
			case 0:
				setvewpagerData(tempList, type);
				// getAbsolutePath is used here, while reDrawFace stores getPath; getFilepath and
				// getSelectPeopleParamStr read only characters near the end of the name.
				face_data_path = tempList.get(0).getAbsolutePath();
				break;
			case 1:
				if (tempList != null && tempList.size() > 0) {
					setvewpagerData(tempList, type);
					eye_data_path = tempList.get(0).getAbsolutePath();
				} else {
					if (type != 6) {
						MyToastUtil.toastShort(mCtx, "没有找到图片");
					}

				}
				break;
			case 2:

				setvewpagerData(tempList, type);
				nose_data_path = tempList.get(0).getAbsolutePath();
				break;
			case 3:
				if (tempList != null && tempList.size() > 0) {
					setvewpagerData(tempList, type);
					mouth_data_path = tempList.get(0).getAbsolutePath();
				} else {
					if (type != 6) {
						MyToastUtil.toastShort(mCtx, "没有找到图片");
					}

				}
				break;
			case 4:
				if (tempList != null && tempList.size() > 0) {
					setvewpagerData(tempList, type);
					brow_data_path = tempList.get(0).getAbsolutePath();
				} else {
					if (type != 6) {
						MyToastUtil.toastShort(mCtx, "没有找到图片");
					}

				}
				break;
			case 5:

				setvewpagerData(tempList, type);
				hair_data_path = tempList.get(0).getAbsolutePath();
				break;
			}
		}

		/**
		 * Written in doInBackground and read in onPostExecute; each task instance has its own
		 * copy, so overlapping tasks do not share them.
		 */
		private String mFilePath;
		private int type;

	}

	/*
	 * 响应按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		// Next and back follow the same order: move the step counter, highlight its rectangle,
		// then start loading its files.
		switch (v.getId()) {

		case R.id.iv_goback_SelectPic:
			// The exit transition is set right after finish so that the activity slides down as it
			// closes.
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
			break;
		case R.id.nextStepBtn:

			// At step 6 this opens the level dialog and returns 6 again, so the highlight and
			// loading below run for step 6 as well.
			int nextIndex = changeImgIconByIndexpart(1, currentIndex);
			try {
				showGrayAndBrightView(nextIndex);
			} catch (Exception e) {
				MyToastUtil.toastShort(mCtx, "内存溢出，请重新打开App");
			}
			// Runs even if the highlight threw, so the pager still loads for the new step.
			showVerLayOrSetViewpagerData(nextIndex);
			break;

		case R.id.lookback_img:
			int prevIndex = changeImgIconByIndexpart(0, currentIndex);
			try {
				showGrayAndBrightView(prevIndex);
			} catch (Exception e) {
				MyToastUtil.toastShort(mCtx, "内存溢出，请重新打开App");
			}
			showVerLayOrSetViewpagerData(prevIndex);
			break;
		}

	}

	/**
	 * The current step, kept between 0 and 6 by changeImgIconByIndexpart and set back to 0 by the
	 * dialog's restart actions.
	 */
	int index = 0;

	/**
	 * 改变显示图片的状态
	 * 
	 * @param flage 0 上一步，1 下一步
	 * @param partindex
	 */
	private int changeImgIconByIndexpart(int flage, int partindex) {

		// flage 0 moves back and flage 1 moves forward; any other value returns index unchanged.
		// For example, from 5 going forward gives 6, and another forward stays at 6 and opens the
		// dialog. Going back from 0 stays at 0 with a toast.
		if (flage == 0) {
			if (index <= 0) {
				// 提示不能再上一步了
				MyToastUtil.toastShort(mCtx, "已经是第一步" + partindex);
			} else {
				index--;
			}

		} else if (flage == 1) {

			if (index >= 6) {
				enNextLevel();

			} else {
				index++;
			}

		}

		return index;

	}

	/*
	 * 当匹配到第六步时提示进入下一个阶段
	 */
	private void enNextLevel() {
		// Builds the dialog shown after the last step. It offers a switch to the other level (only
		// while PICLEVER is level_1 or level_2), a restart of the current level, and the try-on
		// screen.
		ActionSheetDialog dialog = new ActionSheetDialog(mCtx);
		dialog.builder().setTitle("提示").setCancelable(false)
				.setCanceledOnTouchOutside(true);
		// Changing the level sets PICLEVER before startMatchByLever, so the step-0 reload already
		// reads the new level's folders.
		if ("level_1".equals(PICLEVER)) {
			dialog.addSheetItem("进入第二级别匹配", SheetItemColor.Blue,
					new OnSheetItemClickListener() {

						@Override
						public void onClick(int which) {
							MyToastUtil.toastShort(mCtx, "开始第二级别匹配");
							PICLEVER = "level_2";
							startMatchByLever();
						}
					});
		} else if ("level_2".equals(PICLEVER)) {
			dialog.addSheetItem("回到第一级别匹配", SheetItemColor.Blue,
					new OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							PICLEVER = "level_1";
							startMatchByLever();

						}
					});
		}
		// The restart item resets to step 0 and highlights it, then calls startMatchByLever, which
		// repeats the reload and the highlight.
		dialog.addSheetItem("重新开始当前级别(" + PICLEVER + ")",
				SheetItemColor.Blue, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// The load is queued before index is reset; the task runs in the
						// background, so its order against the reset does not matter here.
						showVerLayOrSetViewpagerData(0);
						index = 0;
						try {
							showGrayAndBrightView(index);
						} catch (Exception e) {
							MyToastUtil.toastShort(mCtx, "内存溢出，请重新打开App");
						}
						startMatchByLever();
					}
				}).addSheetItem("去试装", SheetItemColor.Blue,
				new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// Passes the encoded choices, peopleSex and the marker "hand" to
						// MatchYourFaceActivity. This activity stays open underneath.
						Intent intent = new Intent(mCtx,
								MatchYourFaceActivity.class);
						Bundle bundle = new Bundle();
						// 进入新的页面, 实现底层数据传递
						bundle.putString("selectPeopleParamStr",
								getSelectPeopleParamStr());
						bundle.putString("sex", peopleSex);
						bundle.putString("from", "hand");
						intent.putExtras(bundle);
						mCtx.startActivity(intent);
					}
				}).show();
	}

	/**
	 * 获取当前最终拼装图像的描述文件
	 * 
	 * @return
	 */
	private String getSelectPeopleParamStr() {
		// Encodes five parts in the order face, brow, eye, nose, mouth; hair is not included. Each
		// part becomes the two characters 11 and 10 places before the last dot, an underscore, and
		// the character 2 places before it. For "girl_face06_zs_k3_m1_c1_10.data" that is "k3_1".
		// Every path must already be set, since on "" lastIndexOf gives -1 and charAt throws.
		StringBuffer sb = new StringBuffer();
		sb.append("测试人名");

		sb.append("|");
		int faceIndex = face_data_path.lastIndexOf(".");
		sb.append(face_data_path.charAt(faceIndex - 11));
		sb.append(face_data_path.charAt(faceIndex - 10));
		sb.append("_");
		sb.append(face_data_path.charAt(faceIndex - 2));

		int browIndex = brow_data_path.lastIndexOf(".");
		sb.append("|");
		sb.append(brow_data_path.charAt(browIndex - 11));
		sb.append(brow_data_path.charAt(browIndex - 10));
		sb.append("_");
		sb.append(brow_data_path.charAt(browIndex - 2));

		int eyeIndex = eye_data_path.lastIndexOf(".");
		sb.append("|");
		sb.append(eye_data_path.charAt(eyeIndex - 11));
		sb.append(eye_data_path.charAt(eyeIndex - 10));
		sb.append("_");
		sb.append(eye_data_path.charAt(eyeIndex - 2));

		int noseIndex = nose_data_path.lastIndexOf(".");
		sb.append("|");
		sb.append(nose_data_path.charAt(noseIndex - 11));
		sb.append(nose_data_path.charAt(noseIndex - 10));
		sb.append("_");
		sb.append(nose_data_path.charAt(noseIndex - 2));

		int mouthIndex = mouth_data_path.lastIndexOf(".");
		sb.append("|");
		sb.append(mouth_data_path.charAt(mouthIndex - 11));
		sb.append(mouth_data_path.charAt(mouthIndex - 10));
		sb.append("_");
		sb.append(mouth_data_path.charAt(mouthIndex - 2));

		// The result has the form "测试人名|k3_1|..." with five sections after the name.
		return sb.toString();
	}

	/*
	 * 重新开始新阶段的匹配
	 */
	private void startMatchByLever() {
		// Restarts at step 0 of whatever PICLEVER is now: it reloads the face list, resets the
		// counter, and highlights step 0. A failure in the highlight shows a toast and does not
		// stop the reload already queued.
		showVerLayOrSetViewpagerData(0);
		index = 0;
		try {
			showGrayAndBrightView(index);
		} catch (Exception e) {
			MyToastUtil.toastShort(mCtx, "内存溢出，请重新打开App");
		}
	}
}
