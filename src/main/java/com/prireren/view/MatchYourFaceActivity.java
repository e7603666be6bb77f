/*
 * Builds a figure on screen from part images in data files on storage and lets the user change it
 * one part at a time. A background task lists the files for each part by sex. It merges the
 * level_1, level_2 and recommended sets, narrows face, brow, eye, nose and mouth to one size
 * group, and turns optional parameter strings from the calling screen into starting indices. On
 * the UI thread, initOrResetPeoppleData then sends every part through setCurrentPartData, which
 * loads the chosen file as a bitmap onto one layer of MyMatchFaceView and shows its index on a
 * disabled seek bar. Parts depend on each other through shared fields: the shirt path gives the k
 * digit for the face and tie masks, the face path gives the k digit for the hair, and cached
 * clothing bitmaps are put back or hidden when the suit type changes. The finished view can be
 * saved to storage, uploaded as a favourite together with a part string that can rebuild it, or
 * shared after a fresh authorization.
 */
package com.prireren.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;
import com.prireren.bean.AppApplication;
import com.prireren.bean.MyConfig;
import com.prireren.bean.MyConfigForPeoplePartBean;
import com.prireren.bean.MyConfigForYoumeng;
import com.prireren.bean.OnPicBean;
import com.prireren.bean.RecommendPicBean;
import com.prireren.clealryGuideActivity.GuidForPicChangePopuWindow;
import com.prireren.util.MyDeviceInforHelper;
import com.prireren.util.MyFileUtils;
import com.prireren.util.MyImageUtil;
import com.prireren.util.MyLogUtil;
import com.prireren.util.MyStringUtil;
import com.prireren.util.MyToastUtil;
import com.prireren.util.SharePreferenceUtil;
import com.prireren.widget.MyMatchFaceView;
import com.prireren.widget.SharePopuWindow;
import com.prireren.widget.ShowAreaSelectPopuWindow;
import com.prireren.widget.VerticalSeekBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.OauthHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses BaseActivity's startProgressDialog and stopProgressDialog around the loading task, the
 * image save and the favourite upload; each dialog is closed in the matching result callback.
 */
public class MatchYourFaceActivity extends BaseActivity implements View.OnClickListener {
	
	private Animation animationEnter;// 底部列表的入场动画
	private Animation animationExit;// 底部列表的出场动画
	/**
	 * Root of the inflated layout, kept so the guide popup has a view to show against; the guide
	 * is skipped while it is null.
	 */
	private View rootView;
	private MyMatchFaceView myPeopleView;// 自定义view
	/**
	 * Set to this activity in initDataAndConfig and set to null in onDestroy; the asynchronous
	 * callbacks in this class test it first and do nothing once the screen is gone.
	 */
	private Context mContext;
	/**
	 * Disabled in initView, so its thumb and position change only through setdata and
	 * changeSeekbarThum and never by dragging.
	 */
	private SeekBar lookpic_seekbar;// 显示当前部位的编号进度
  private SharePopuWindow sharePopuWindow; //分享popuWindow
	private View matchyourfacebottonLay;// 底部列表
	private ShowAreaSelectPopuWindow areaSelectPopuWindow;// 选择组件弹窗

	/**
	 * Cleared after the first focus gain whatever the stored flag says, so the guide check runs at
	 * most once per activity instance.
	 */
	private boolean isFirstLoad = true;// 判断是不是第一次加载

  private static final String TAG = "matchface";
  /**
   * Directory name under MyConfig.getZipDataPath(); handed to GetDatatFromSDTask and also used
   * directly when setCurrentPartData and the parsers rebuild hair paths.
   */
  private String datapackageName = "datapackage_1";
  /**
   * Chooses the boy or girl directories and the sex token in file names; it must be settled before
   * GetDatatFromSDTask runs, because every part path is built from it.
   */
  public String peopleSex = "boy";// 默认是男，女的是girl
  /**
   * Part code used by the arrow buttons; replaced by the code from a touch on the figure and again
   * by the code picked in the popup.
   */
  private int currentPartCode = 5;// 当前选择对哪个部件进行换装，默认是脸
	/**
	 * Set when a parameter string names a hair number and cleared by either arrow or by a choice
	 * in the picker.
	 */
	private boolean from_other;// 是否由外部参数指定了发型
  String fromFlage = "";// 上一个界面的来源标志

	private boolean has_tie, has_bowTie, has_scarf;

	// 面具图片都在同一个目录下
	private List<File> faceList, browList, eyeList, noseList,
			mouthList, bacgroundList, glassesList, shirtFrontList,
			scarfFrontList, suitFrontList, hairFrontList, tieList,
			bowTieList, maskAllList, faceList_temp, browList_temp, eyeList_temp,
			noseList_temp, mouthList_temp;

  private String backGroundDirPath = "";// 背景图片
	private String faceDirPath = "";// 脸的资源地址
	private String browDirPath = "";// 眉毛的资源地址
	private String eyeDirPath = "";// 眼睛的资源地址
	private String noseDirPath = "";// 鼻子的资源地址
	private String mouthDirPath = "";// 嘴巴的资源地址

  private String glassessDirPath = "";// 眼镜的资源地址
  private String suitDirPath = "";// 西装的资源地址
	private String shirtDirPath = "";// 衬衣的资源地址
	private String scarfDirPath = "";// 领巾的资源地址
  private String hairDirPath = "";// 头发的资源地址
	private String tieDirPath = "";// 领带
	private String bowTiefDirPath = "";// 领结
	private String maskDirPath = "";// 遮罩文件夹，放面具图片的地方

	/**
	 * Recommended hair files whose names contain the k token of the parsed face key; refilled by
	 * the face branch of the parsers and appended to hairFrontList.
	 */
	private List<File> hairList_recommend = new ArrayList<File>();

	// 各部位当前的编号
	private int id_face_data = 0, id_nose_data = 0, id_mouth_data = 0,
			id_eye_data = 0, id_brow_data = 0, id_tie_data = 0,
			id_bowTie_data = 0, id_suitFront_data = 0, id_shirtFront_data = 0,
			id_glasses_data = 0, id_scarfFront_data = 0, id_hairFront_data = 0,
			id_background_data = 0;
	/**
	 * Absolute path of the file each part shows now, empty until that part is first set;
	 * getCurrentParamForSaving reduces each one to its bare file name, and the three mask paths
	 * keep the last mask file matched in setCurrentPartData.
	 */
	private String eyeDataPath = "";
	private String noseDataPath = "";
	private String mouthDataPath = "";
	private String browDataPath = "";
	private String glassesDataPath = "";
	private String faceDataPath = "";
	private String tieDataPath = "";
	private String bowtieDataPath = "";
	private String shirtFrontDataPath = "";
	private String scarfFrontDataPath = "";
	private String data_hair_frontPath = "";
	private String suitFrontDataPath = "";
	private String backgroundDataPath = "";
	private String shirt_mask_DataPath = "";
	private String tie_mask_DataPath = "";
	private String face_mask_DataPath = "";
	/**
	 * Hair number: 1 to 8 are read from the level_1 hair/k<face_k> directory, larger numbers from
	 * the recommend directory; it comes from a parameter string or from the name of the chosen
	 * hair file.
	 */
	int hairNum = 1;// 发型编号
	/**
	 * Digit found ten characters before the last dot of the face path; it chooses the k directory
	 * and k token of the hair files, so the face has to be set before the hair.
	 */
	int face_k;// 脸部的k编号，用来得到对应的头发目录
	/**
	 * Buffer reused by getCurrentParamForSaving, created on first use and emptied at the start of
	 * each call.
	 */
	StringBuffer sb;
	/**
	 * Scale animator created on the first change of the vertical seek bar and reused afterwards
	 * with new values.
	 */
	ObjectAnimator objAnimator;

  /**
   * Last loaded mask and clothing bitmaps. The face and suit cases put them back on the view when
   * a plain suit follows a SUITGZ suit that hid those layers; choosing a bowtie nulls bitm_tie and
   * bitm_tieMask so the tie is not restored.
   */
  Bitmap bitm_faceMask;
  Bitmap bitm_tieMask;
  Bitmap bitm_tie;
  Bitmap bitm_bowTie;
  Bitmap bitm_scarF_front;
  Bitmap bitm_scarf_back;
  Bitmap bitm_shirt_front;
  Bitmap bitm_shirt_back;

	/**
	 * One share controller serves both the authorization step and the direct share.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
  /**
   * These start empty; initPartIndexOfRecommend and initPartIndexOfPeopleMath skip an empty
   * string, and faceCombinationInfo is overwritten from the intent, where a missing extra leaves
   * null, which initPartIndexOfUserSave skips.
   */
  String paramFromRecommand = "";
  String paramFromPeople = "";
  String faceCombinationInfo = "";//用户收藏表的参数

  /**
   * Set only when a glasses key matches a file in a parser; initOrResetPeoppleData adds the
   * glasses layer only then.
   */
  private boolean has_glasses = false;//该人物是否带有眼镜

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(
				R.layout.matchyourface_lay, null);
		// The steps after this run in a fixed order: mContext and the share platform are set
		// first, the sex and parameters are read before the task builds sex-based paths, and the
		// views exist before onPostExecute fills them.
		this.setContentView(rootView);
		initDataAndConfig();
		getDataFromPrevView();
		initView();

		// 异步加载数据
		GetDatatFromSDTask getDataTask = new GetDatatFromSDTask();
		// The loading dialog opened here is closed in GetDatatFromSDTask.onPostExecute.
		this.startProgressDialog(getString(R.string.loadingdataTipStr));
    getDataTask.execute(datapackageName);//资源包的目录名字

	}

	// 接受上一个界面的，选择的男女信息和推荐的配比信息
	private void getDataFromPrevView() {

		// Several extras can set peopleSex and later ones win: the bundle's sexOfModeSelect, then
		// the picBean sex, then sex when a from flag is present, then theUserSex. For example, a
		// picBean of girl followed by a theUserSex of boy ends as boy.
		Bundle bundle = getIntent().getExtras();// 得到传过来的bundle
		if (bundle != null) {
			String strSex = bundle.getString("sexOfModeSelect");// 得到性别
			if (strSex != null) {
				if (strSex.equals("boy")) {
					peopleSex = "boy";
				} else {
					peopleSex = "girl";
				}
			}
		}

		// 获得跳转前添加的item数据
		RecommendPicBean picBean = this.getIntent().getParcelableExtra(
				"picBean");
		// A picBean turns any sex other than boy into girl, and supplies the part-name string that
		// initPartIndexOfRecommend parses.
		if (picBean != null) {
			peopleSex = picBean.getSex();
			if (peopleSex.equals("boy")) {
				peopleSex = "boy";
			} else {
				peopleSex = "girl";
			}
			paramFromRecommand = picBean.getPartNames();
		}
		Intent intent = getIntent();
		fromFlage = intent.getStringExtra("from");
    // The from flag counts only when it is non-null and not the text null; then both the people
    // parameter string and the sex come from the intent.
    if (fromFlage != null && !"null".equals(fromFlage)) {// 有标志时取人物参数和性别
			paramFromPeople = intent.getStringExtra("selectPeopleParamStr");
			peopleSex = intent.getStringExtra("sex");// 赋值sex字段
		}
		faceCombinationInfo = intent.getStringExtra("faceCombinationInfo");
		String theUserSex = intent.getStringExtra("theUserSex");

    if (theUserSex != null) {// 用户信息传过来
      peopleSex = theUserSex;
		}

	}

	private void initDataAndConfig() {
		mContext = MatchYourFaceActivity.this;
    // Share platforms are set up here, before any share button can be pressed.
    MyConfigForYoumeng.initYoumengPlatform(this);//友盟分享初始化

	}

	private void initView() {

		// 初始化适配的参数，对界面上的控件进行适配
		RelativeLayout root = (RelativeLayout) findViewById(R.id.matchyourface_lay_id);
		AbViewUtil.scaleContentView(root);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Portrait full-screen is requested after the content view is set and scaled.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    // Every button goes to onClick, which dispatches on the view id.
    findViewById(R.id.leftwindow_setting).setOnClickListener(this);// 收藏：保存小图并上传
    findViewById(R.id.leftwindow_savaimg).setOnClickListener(this);// 保存大图到SD卡
    findViewById(R.id.leftwindow_shareimg).setOnClickListener(this);// 用户分享功能
    findViewById(R.id.lookback_img).setOnClickListener(this);// 单个左边按钮
    findViewById(R.id.lookfoward_img).setOnClickListener(this);// 单个右边按钮
    findViewById(R.id.showBottonPop_img).setOnClickListener(this);
    findViewById(R.id.matchyourface_botton_viewlay).setOnClickListener(this);
    findViewById(R.id.iv_goback).setOnClickListener(this);

    myPeopleView = (MyMatchFaceView) findViewById(R.id.myMathchFaceView_id);

    // 自定义view上触摸，传递代号和坐标给activity，然后用来选择部位
    myPeopleView.setMyFaceTouchListener(new MyMatchFaceView.MyFaceViewTouchListener() {

      @Override
      public void sendToucheInfo(int partCode, int location_x, int location_y) {
        // A touch both selects the part code used by the arrows and opens the group picker at the
        // touch point.
        currentPartCode = partCode;
        showPop(location_x, location_y, currentPartCode);

      }
    });
    lookpic_seekbar = (SeekBar) findViewById(R.id.lookpic_seekbar);
    // Disabled so the user cannot drag it; it only reports where the current file sits in its
    // list.
    lookpic_seekbar.setEnabled(false);
    lookpic_seekbar.setOnSeekBarChangeListener(mSeekBarChangeListener);

    // Both seek bars share one listener, which reacts only to this vertical one.
    VerticalSeekBar verticalSeekbar = (VerticalSeekBar) findViewById(R.id.verticalseekbar);
    verticalSeekbar.setOnSeekBarChangeListener(mSeekBarChangeListener);

    // Bottom list that the showBottonPop_img button toggles, and that a touch on the figure hides.
    matchyourfacebottonLay = findViewById(R.id.matchyourfacebottonLay);

    animationEnter = AnimationUtils.loadAnimation(this, R.anim.score_business_query_enter);
    // 动画播放完后一直停在动画结束时的状态,要加，否则会弹回来
    animationEnter.setFillAfter(true);
    animationExit = AnimationUtils.loadAnimation(this, R.anim.score_business_query_exit);

  }
	/**
	 * 窗口焦点改变时调用，第一次获得焦点时按配置显示引导
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// 显示项目指引页面
			if (isFirstLoad) {
        String flage = new SharePreferenceUtil(this,
            "nottoshowaginOfChangePic")
						.get_SharedPreference_string("nottoshowaginOfChangePic");
        // The guide shows when the stored flag is show_yes or -1; any other value, including a
        // missing one, skips it.
        if ("show_yes".equals(flage) || "-1".equals(flage)) {// 显示
					setGuidLay();
				}
        isFirstLoad = false;
			}
		}
	}

	/**
	 * 设置引导页
	 */
	private void setGuidLay() {
		// Posting with no delay defers the popup until the current focus callback returns; if
		// rootView is null by then, nothing is shown.
		Handler guidlerHandler = new Handler();
		guidlerHandler.postDelayed(new Runnable() {
			public void run() {
				GuidForPicChangePopuWindow guidLy = new GuidForPicChangePopuWindow(
            MatchYourFaceActivity.this);
				if (rootView != null) {
					guidLy.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
				}
			}
		}, 0);
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Each return to this screen resets the delete flag, so setCurrentPartData loads parts
		// again instead of clearing them.
		MyConfigForPeoplePartBean.PARTTODELETEFLAGE = false;//设置成初始值

	}

  /**
   * Builds every part file list off the UI thread and writes them into the activity's fields; it
   * returns null, and onPostExecute ignores its argument.
   */
  class GetDatatFromSDTask extends AsyncTask<String, Void, List<OnPicBean>> {
		private String datapackageName;

		@Override
    protected List<OnPicBean> doInBackground(String... params) {
			// The task keeps its own copy of the package name taken from execute, and the parsers
			// called below use the outer field of the same name.
			datapackageName = params[0];

      String sexTemp = "boy";// 背景、眼镜、领带、领结都用boy目录

      // Face, brow, eye, nose, mouth, suit, shirt, scarf, hair and mask paths use peopleSex;
      // background, glasses, tie and bowtie use the boy directory for both sexes.
      faceDirPath = MyConfig.getZipDataPath() + datapackageName + "/"
					+ peopleSex
					+ "/normal_data/level_1/face/";// 路径参数，获得脸的数据
      browDirPath = MyConfig.getZipDataPath() + datapackageName + "/"
					+ peopleSex
					+ "/normal_data/level_1/brow/";// 路径参数，获得眉的数据
      eyeDirPath = MyConfig.getZipDataPath() + datapackageName + "/"
					+ peopleSex
					+ "/normal_data/level_1/eye/";// 路径参数，获得眼睛的数据
      noseDirPath = MyConfig.getZipDataPath() + datapackageName + "/"
					+ peopleSex
					+ "/normal_data/level_1/nose/";// 路径参数，获得鼻子的数据
      mouthDirPath = MyConfig.getZipDataPath() + datapackageName + "/"
					+ peopleSex
					+ "/normal_data/level_1/mouth/";// 路径参数，获得嘴巴的数据
      suitDirPath = MyConfig.getZipDataPath() + datapackageName + "/"
					+ peopleSex
					+ "/normal_data/level_1/suit/";// 路径参数，获得西装的数据
      shirtDirPath = MyConfig.getZipDataPath() + datapackageName + "/"
					+ peopleSex
					+ "/normal_data/level_1/shirt/";// 路径参数，获得衬衫的数据
      scarfDirPath = MyConfig.getZipDataPath() + datapackageName + "/"
					+ peopleSex
					+ "/normal_data/level_1/scarf/";// 路径参数，获得领巾的数据
      // This generic hair list is replaced by the list of one k directory when a face key is
      // parsed.
      hairDirPath = MyConfig.getZipDataPath() + datapackageName + "/"
					+ peopleSex
					+ "/normal_data/level_1/hair/";// 路径参数，初始的头发

      backGroundDirPath = MyConfig.getZipDataPath() + datapackageName + "/"
					+ sexTemp
					+ "/normal_data/level_1/background/";// 路径参数
      glassessDirPath = MyConfig.getZipDataPath() + datapackageName + "/"
					+ sexTemp
					+ "/normal_data/level_1/glasses/";// 路径参数
      tieDirPath = MyConfig.getZipDataPath() + datapackageName + "/"
					+ sexTemp
					+ "/normal_data/level_1/tie/";// 领带不需要配比，所以只要一个文件夹就可以了
      bowTiefDirPath = MyConfig.getZipDataPath() + datapackageName + "/"
					+ sexTemp
					+ "/normal_data/level_1/bowtie/";// 路径参数
      maskDirPath = MyConfig.getZipDataPath() + datapackageName + "/"
					+ peopleSex
					+ "/normal_data/level_1/mask/";// 路径参数,所有的面具信息都在这里

			// Each call lists the .data files of one directory for one part constant; the lists
			// created here are the ones later merged with level_2 and recommended files.
			faceList = MyFileUtils.blGetAllFilePathByDirAndType(faceDirPath,
					".data", true, MyConfigForPeoplePartBean.FACE);
			browList = MyFileUtils.blGetAllFilePathByDirAndType(browDirPath,
					".data", true, MyConfigForPeoplePartBean.EYEBROW);
			eyeList = MyFileUtils.blGetAllFilePathByDirAndType(eyeDirPath,
					".data", true, MyConfigForPeoplePartBean.EYE);
			noseList = MyFileUtils.blGetAllFilePathByDirAndType(noseDirPath,
					".data", true, MyConfigForPeoplePartBean.NOSE);
			mouthList = MyFileUtils.blGetAllFilePathByDirAndType(mouthDirPath,
					".data", true, MyConfigForPeoplePartBean.MOUTH);

			bacgroundList = MyFileUtils.blGetAllFilePathByDirAndType(
					backGroundDirPath, ".data", true,
					MyConfigForPeoplePartBean.BACGROUND);
			glassesList = MyFileUtils.blGetAllFilePathByDirAndType(
					glassessDirPath, ".data", true,
					MyConfigForPeoplePartBean.GLASSES);
			shirtFrontList = MyFileUtils.blGetAllFilePathByDirAndType(
					shirtDirPath, ".data", true,
					MyConfigForPeoplePartBean.SHIRT_FRONT);
			scarfFrontList = MyFileUtils.blGetAllFilePathByDirAndType(
					scarfDirPath, ".data", true,
					MyConfigForPeoplePartBean.SCARF_FRONT);
			suitFrontList = MyFileUtils.blGetAllFilePathByDirAndType(
					suitDirPath, ".data", true,
					MyConfigForPeoplePartBean.SUIT_FRONT);
			hairFrontList = MyFileUtils.blGetAllFilePathByDirAndType(
					hairDirPath, ".data", true,
					MyConfigForPeoplePartBean.HAIR_FRONT);
			tieList = MyFileUtils.blGetAllFilePathByDirAndType(tieDirPath,
					".data", true, MyConfigForPeoplePartBean.TIE);
			bowTieList = MyFileUtils.blGetAllFilePathByDirAndType(bowTiefDirPath,
					".data", true, MyConfigForPeoplePartBean.BOWTIE);

			// 先得到面具的所有图片集合，然后后面的操作根据不同的部位进行
			maskAllList = MyFileUtils.blGetAllFilePathByDirAndType(maskDirPath,
					".data", true, MyConfigForPeoplePartBean.MASK);

      /*********** 一级目录和二级目录的文件合并 ************/

      faceDirPath = MyConfig.getZipDataPath() + datapackageName + "/"
					+ peopleSex
					+ "/normal_data/level_2/face/";// 路径参数，获得脸的数据
      browDirPath = MyConfig.getZipDataPath() + datapackageName + "/"
					+ peopleSex
					+ "/normal_data/level_2/brow/";// 路径参数，获得眉的数据
      eyeDirPath = MyConfig.getZipDataPath() + datapackageName + "/"
					+ peopleSex
					+ "/normal_data/level_2/eye/";// 路径参数，获得眼睛的数据
      noseDirPath = MyConfig.getZipDataPath() + datapackageName + "/"
					+ peopleSex
					+ "/normal_data/level_2/nose/";// 路径参数，获得鼻子的数据
      mouthDirPath = MyConfig.getZipDataPath() + datapackageName + "/"
					+ peopleSex
					+ "/normal_data/level_2/mouth/";// 路径参数，获得嘴巴的数据
			// The level_2 paths overwrite the level_1 paths in the same fields, so after this task
			// those five fields hold level_2 directories.
			List<File> faceList_level2 = MyFileUtils
					.blGetAllFilePathByDirAndType(faceDirPath, ".data", true,
							MyConfigForPeoplePartBean.FACE);
			List<File> browList_level2 = MyFileUtils
					.blGetAllFilePathByDirAndType(browDirPath, ".data", true,
							MyConfigForPeoplePartBean.EYEBROW);
			List<File> eyeList_level2 = MyFileUtils.blGetAllFilePathByDirAndType(
					eyeDirPath, ".data", true, MyConfigForPeoplePartBean.EYE);
			List<File> noseList_level2 = MyFileUtils
					.blGetAllFilePathByDirAndType(noseDirPath, ".data", true,
							MyConfigForPeoplePartBean.NOSE);
			List<File> mouthList_level2 = MyFileUtils
					.blGetAllFilePathByDirAndType(mouthDirPath, ".data", true,
							MyConfigForPeoplePartBean.MOUTH);

			// Level_2 files go after level_1 files, so an index past the level_1 count selects a
			// level_2 file.
			faceList.addAll(faceList_level2);
			browList.addAll(browList_level2);
			eyeList.addAll(eyeList_level2);
			noseList.addAll(noseList_level2);
			mouthList.addAll(mouthList_level2);

			// 从各自的目录得到推荐的数据
      String recommendDirPath = MyConfig.getRecommendData(peopleSex);
			List<File> bacgroundList_recommend = MyFileUtils
					.blGetAllFilePathByDirAndType(recommendDirPath, ".data",
              true, MyConfigForPeoplePartBean.BACGROUND);
			List<File> glassesList_recommend = MyFileUtils
					.blGetAllFilePathByDirAndType(recommendDirPath, ".data",
              true, MyConfigForPeoplePartBean.GLASSES);
			List<File> shirtFrontList_recommend = MyFileUtils
					.blGetAllFilePathByDirAndType(recommendDirPath, ".data",
              true, MyConfigForPeoplePartBean.SHIRT_FRONT);
			List<File> scarfFrontList_recommend = MyFileUtils
					.blGetAllFilePathByDirAndType(recommendDirPath, ".data",
              true, MyConfigForPeoplePartBean.SCARF_FRONT);
			List<File> suitFrontList_recommend = MyFileUtils
					.blGetAllFilePathByDirAndType(recommendDirPath, ".data",
              true, MyConfigForPeoplePartBean.SUIT_FRONT);
			List<File> suitGZFrontList_recommend = MyFileUtils
					.blGetAllFilePathByDirAndType(recommendDirPath, ".data",
              true, MyConfigForPeoplePartBean.SUITGZ_FRONT);
			List<File> tieList_recommend = MyFileUtils
					.blGetAllFilePathByDirAndType(recommendDirPath, ".data",
              true, MyConfigForPeoplePartBean.TIE);
			List<File> bowTieList_recommend = MyFileUtils
					.blGetAllFilePathByDirAndType(recommendDirPath, ".data",
              true, MyConfigForPeoplePartBean.BOWTIE);
			List<File> maskList_recommend = MyFileUtils
					.blGetAllFilePathByDirAndType(recommendDirPath, ".data",
              true, MyConfigForPeoplePartBean.MASK);
			// 把推荐的面具数据合并到正常的数据中
      if (maskList_recommend != null) {
				maskAllList.addAll(maskList_recommend);
			}

			// Recommended items are appended after the normal ones, so they come last when
			// stepping forward.
			bacgroundList.addAll(bacgroundList_recommend);
			glassesList.addAll(glassesList_recommend);
			shirtFrontList.addAll(shirtFrontList_recommend);
			scarfFrontList.addAll(scarfFrontList_recommend);
			suitFrontList.addAll(suitFrontList_recommend);
			// Both suit variants share suitFrontList; setCurrentPartData tells them apart by the
			// SUITGZ_FRONT text in the path.
			suitFrontList.addAll(suitGZFrontList_recommend);
			tieList.addAll(tieList_recommend);
			bowTieList.addAll(bowTieList_recommend);
			// This must run before the parsers, because they search the size-filtered _temp lists
			// and the face, brow, eye, nose and mouth indices point into those lists.
			filterFileBySise(MS_S);// 最小号的脸处理。
			// The three parsers run in this order on the same index fields, so a later string that
			// matches a part overrides what an earlier one set.
			initPartIndexOfRecommend(paramFromRecommand);//从推荐参数初始化部位编号
			initPartIndexOfPeopleMath(paramFromPeople);
      initPartIndexOfUserSave(faceCombinationInfo);//用户收藏里的部位参数初始化，等同于推荐部位的初始化
			return null;
		}

		@Override
    protected void onPostExecute(List<OnPicBean> allPicBeanList) {
			// The dialog is closed before the destroyed check; then the figure is built on the UI
			// thread from the lists just filled.
			stopProgressDialog();
			if (mContext == null) return;// 界面已销毁
			initOrResetPeoppleData();
		}
	}

	/**
	 * 初始化或重置人物各部位的数据
	 */
	private void initOrResetPeoppleData() {
		// The order follows data dependencies. The shirt sets shirtFrontDataPath, whose k digit
		// the face mask needs; the face sets face_k, which the hair path needs; and the suit comes
		// after the tie so its restore branch has bitm_tie. Code 4113 keeps each index, so parsed
		// starting indices are shown as they are.
		setCurrentPartData(1, 4113);// 初始化背景
		setCurrentPartData(4, 4113);// 初始化衬衣
		setCurrentPartData(5, 4113);// 初始化脸
		setCurrentPartData(2, 4113);// 初始化头发，要先初始化脸
		// Only boys start with a tie.
		if (peopleSex.equals("boy")) {
			setCurrentPartData(6, 4113);// 初始化领带
		}
		setCurrentPartData(3, 4113);// 初始化西服
		setCurrentPartData(9, 4113);// 初始化眼睛
		setCurrentPartData(10, 4113);// 初始化鼻子
		setCurrentPartData(11, 4113);// 初始化嘴巴
		setCurrentPartData(12, 4113);// 初始化眉毛
    // Glasses appear at the start only when a parameter string named a glasses file.
    if (has_glasses) {
      setCurrentPartData(13, 4113);// 初始化眼镜
    }

	}

  /**
   * Parses a semicolon-separated list of part keys. For each key the else-if chain takes the first
   * part constant the key contains, so the order of the tests decides which branch handles a key
   * that contains several. Inside a branch, every file whose path contains the key sets the index,
   * so the last match wins; with no match the index stays as it was.
   */
  private void initPartIndexOfRecommend(String paramFromRecommand) {
		// 这是直接接另一个界面的参数，要初始化真实的编号
    if (!"".equals(paramFromRecommand)) {
			String[] param = paramFromRecommand.split(";");
      for (String partKey : param) {
        if (partKey.contains(MyConfigForPeoplePartBean.BACGROUND)) {
					for (int i = 0; i < bacgroundList.size(); i++) {
						File file = bacgroundList.get(i);
						if (file.getAbsolutePath().contains(partKey)) {
							id_background_data = i;
						}
					}
        } else if (partKey.contains(MyConfigForPeoplePartBean.FACE)) {
					// Face keys are searched in the size-filtered face list, the same list that
					// setCurrentPartData indexes.
					for (int i = 0; i < faceList_temp.size(); i++) {
						File file = faceList_temp.get(i);
						if (file.getAbsolutePath().contains(partKey)) {
							id_face_data = i;
							// 根据脸的那个参数得到发型
							// 取倒数10个的位置，得到k编号
              char index = file.getAbsolutePath().charAt(
									file.getAbsolutePath().lastIndexOf(".") - 10);
							// The character ten places before the last dot is the k digit: in a
							// name ending _k2_m1_c1_30.data it is 2. A non-digit there throws
							// NumberFormatException.
							int index_k = Integer.parseInt(index + "");
							// The hair list is replaced by the files of that one k directory.
							hairDirPath = MyConfig.getZipDataPath() + datapackageName
									+ "/" + peopleSex
									+ "/normal_data/level_1/hair/k" + index_k
                  + "/";
							hairFrontList = MyFileUtils
									.blGetAllFilePathByDirAndType(hairDirPath,
                          ".data", true, MyConfigForPeoplePartBean.HAIR_FRONT);
							// The fourth underscore-separated token of the key filters the
							// recommended hair by name: for boy_face06_zs_k2_m1_c1_30 that token
							// is k2. A key with fewer than four tokens throws here.
							String str[] = partKey.split("_");
              String recommendDirPath = MyConfig.getRecommendData(peopleSex);
							List<File> recommendHair = MyFileUtils
									.blGetAllFilePathByDirAndType(recommendDirPath,
                          ".data", true, MyConfigForPeoplePartBean.HAIR_FRONT);
							hairList_recommend.clear();// 只留这个脸参数对应的推荐发型
							for (File hairFile : recommendHair) {
								if (hairFile.getName().contains(str[3])) {
									hairList_recommend.add(hairFile);
								}
							}
							// 最后把推荐的数据加到hairFrontList集合中来
							hairFrontList.addAll(hairList_recommend);
						}
					}
				}

        else if (partKey.contains(MyConfigForPeoplePartBean.EYEBROW)) {
					// EYEBROW is tested before EYE, so a key that contains both is handled by the
					// brow branch.
					for (int i = 0; i < browList_temp.size(); i++) {
						File file = browList_temp.get(i);
						if (file.getAbsolutePath().contains(partKey)) {
							id_brow_data = i;
						}
					}
				}

        else if (partKey.contains(MyConfigForPeoplePartBean.EYE)) {
					for (int i = 0; i < eyeList_temp.size(); i++) {
						File file = eyeList_temp.get(i);
						if (file.getAbsolutePath().contains(partKey)) {
							id_eye_data = i;
						}
					}
				}

        else if (partKey.contains(MyConfigForPeoplePartBean.NOSE)) {
					for (int i = 0; i < noseList_temp.size(); i++) {
						File file = noseList_temp.get(i);
						if (file.getAbsolutePath().contains(partKey)) {
							id_nose_data = i;
						}
					}
				} else if (partKey.contains(MyConfigForPeoplePartBean.MOUTH)) {
					for (int i = 0; i < mouthList_temp.size(); i++) {
						File file = mouthList_temp.get(i);
						if (file.getAbsolutePath().contains(partKey)) {
							id_mouth_data = i;
						}
					}
				}

        else if (partKey.contains(MyConfigForPeoplePartBean.SUIT_FRONT)
            || partKey.contains(MyConfigForPeoplePartBean.SUITGZ_FRONT)) {
          // Both suit constants search one merged list, so one index serves both variants.
          for (int i = 0; i < suitFrontList.size(); i++) {
						File file = suitFrontList.get(i);
						if (file.getAbsolutePath().contains(partKey)) {
							id_suitFront_data = i;
						}
					}
        } else if (partKey.contains(MyConfigForPeoplePartBean.SHIRT_FRONT)) {
          for (int i = 0; i < shirtFrontList.size(); i++) {
						File file = shirtFrontList.get(i);
						if (file.getAbsolutePath().contains(partKey)) {
							id_shirtFront_data = i;
						}
					}
        } else if (partKey.contains(MyConfigForPeoplePartBean.SCARF_FRONT)) {
          for (int i = 0; i < scarfFrontList.size(); i++) {
						File file = scarfFrontList.get(i);
						if (file.getAbsolutePath().contains(partKey)) {
							id_scarfFront_data = i;
						}
					}
        } else if (partKey.contains(MyConfigForPeoplePartBean.TIE)) {
          // TIE is tested before BOWTIE, so a key that contains the TIE constant lands here even
          // if it also contains BOWTIE.
          for (int i = 0; i < tieList.size(); i++) {
						File file = tieList.get(i);
						if (file.getAbsolutePath().contains(partKey)) {
							id_tie_data = i;
						}
					}
        } else if (partKey.contains(MyConfigForPeoplePartBean.BOWTIE)) {
          for (int i = 0; i < bowTieList.size(); i++) {
						File file = bowTieList.get(i);
						if (file.getAbsolutePath().contains(partKey)) {
							id_bowTie_data = i;
						}
					}
        }

        else if (partKey.contains(MyConfigForPeoplePartBean.GLASSES)) {
          for (int i = 0; i < glassesList.size(); i++) {
						File file = glassesList.get(i);
						if (file.getAbsolutePath().contains(partKey)) {
							id_glasses_data = i;
              // Glasses are switched on only by a matching file, not by the key alone.
              has_glasses = true;
						}
					}
        }
        // ---------------------以下就是推荐专用了----------
        else if (partKey.contains(MyConfigForPeoplePartBean.HAIR_FRONT)) {
					// Hair keys only set hairNum; the hair file itself is resolved later from
					// face_k and this number.
					from_other = true;

					int startIndex = partKey.lastIndexOf("_");// 头发参数的位置
					// 取最后一个_之后的发型编号
					String hairNumStr = partKey.substring(startIndex + 1);
					// This is the number after the last underscore: a key ending _c1_11 gives 11,
					// which is above 8 and so loads from the recommend directory.
					hairNum = Integer.parseInt(hairNumStr);
				}
			}
		}
	}

  /**
   * Parses the saved combination string in the same way as initPartIndexOfRecommend and skips a
   * null string. A string built by getCurrentParamForSaving has this form, bare file names joined
   * by semicolons, and contains matches those names against absolute paths.
   */
  private void initPartIndexOfUserSave(String faceCombinationInfo) {
		// 这是直接接另一个界面的参数，要初始化真实的编号
    if (faceCombinationInfo != null) {
			String[] param = faceCombinationInfo.split(";");
      for (String partKey : param) {
        if (partKey.contains(MyConfigForPeoplePartBean.BACGROUND)) {
					for (int i = 0; i < bacgroundList.size(); i++) {
						File file = bacgroundList.get(i);
						if (file.getAbsolutePath().contains(partKey)) {
							id_background_data = i;
						}
					}
        } else if (partKey.contains(MyConfigForPeoplePartBean.FACE)) {
					// As in the recommend parser, a face match also reloads the hair list for its
					// k digit and appends the recommended hair that carries the key's k token.
					for (int i = 0; i < faceList_temp.size(); i++) {
						File file = faceList_temp.get(i);
						if (file.getAbsolutePath().contains(partKey)) {
							id_face_data = i;
							// 根据脸的那个参数得到发型
							// 取倒数10个的位置，得到k编号
              char index = file.getAbsolutePath().charAt(
									file.getAbsolutePath().lastIndexOf(".") - 10);
							int index_k = Integer.parseInt(index + "");
							hairDirPath = MyConfig.getZipDataPath() + datapackageName
									+ "/" + peopleSex
									+ "/normal_data/level_1/hair/k" + index_k
                  + "/";
							hairFrontList = MyFileUtils
									.blGetAllFilePathByDirAndType(hairDirPath,
                          ".data", true, MyConfigForPeoplePartBean.HAIR_FRONT);
							String str[] = partKey.split("_");
              String recommendDirPath = MyConfig.getRecommendData(peopleSex);
							List<File> recommendHair = MyFileUtils
									.blGetAllFilePathByDirAndType(recommendDirPath,
                          ".data", true, MyConfigForPeoplePartBean.HAIR_FRONT);
							hairList_recommend.clear();// 只留这个脸参数对应的推荐发型
							for (File hairFile : recommendHair) {
								if (hairFile.getName().contains(str[3])) {
									hairList_recommend.add(hairFile);
								}
							}
							// 最后把推荐的数据加到hairFrontList集合中来
							hairFrontList.addAll(hairList_recommend);
						}
					}
				}

        else if (partKey.contains(MyConfigForPeoplePartBean.EYEBROW)) {
					for (int i = 0; i < browList_temp.size(); i++) {
						File file = browList_temp.get(i);
						if (file.getAbsolutePath().contains(partKey)) {
							id_brow_data = i;
						}
					}
				}

        else if (partKey.contains(MyConfigForPeoplePartBean.EYE)) {
					for (int i = 0; i < eyeList_temp.size(); i++) {
						File file = eyeList_temp.get(i);
						if (file.getAbsolutePath().contains(partKey)) {
							id_eye_data = i;
						}
					}
				}

        else if (partKey.contains(MyConfigForPeoplePartBean.NOSE)) {
					for (int i = 0; i < noseList_temp.size(); i++) {
						File file = noseList_temp.get(i);
						if (file.getAbsolutePath().contains(partKey)) {
							id_nose_data = i;
						}
					}
				} else if (partKey.contains(MyConfigForPeoplePartBean.MOUTH)) {
					for (int i = 0; i < mouthList_temp.size(); i++) {
						File file = mouthList_temp.get(i);
						if (file.getAbsolutePath().contains(partKey)) {
							id_mouth_data = i;
						}
					}
				}

        else if (partKey.contains(MyConfigForPeoplePartBean.SUIT_FRONT)
            || partKey.contains(MyConfigForPeoplePartBean.SUITGZ_FRONT)) {
          for (int i = 0; i < suitFrontList.size(); i++) {
						File file = suitFrontList.get(i);
						if (file.getAbsolutePath().contains(partKey)) {
							id_suitFront_data = i;
						}
					}
        } else if (partKey.contains(MyConfigForPeoplePartBean.SHIRT_FRONT)) {
          for (int i = 0; i < shirtFrontList.size(); i++) {
						File file = shirtFrontList.get(i);
						if (file.getAbsolutePath().contains(partKey)) {
							id_shirtFront_data = i;
						}
					}
        } else if (partKey.contains(MyConfigForPeoplePartBean.SCARF_FRONT)) {
          for (int i = 0; i < scarfFrontList.size(); i++) {
						File file = scarfFrontList.get(i);
						if (file.getAbsolutePath().contains(partKey)) {
							id_scarfFront_data = i;
						}
					}
        } else if (partKey.contains(MyConfigForPeoplePartBean.TIE)) {
          for (int i = 0; i < tieList.size(); i++) {
						File file = tieList.get(i);
						if (file.getAbsolutePath().contains(partKey)) {
							id_tie_data = i;
						}
					}
        } else if (partKey.contains(MyConfigForPeoplePartBean.BOWTIE)) {
          for (int i = 0; i < bowTieList.size(); i++) {
						File file = bowTieList.get(i);
						if (file.getAbsolutePath().contains(partKey)) {
							id_bowTie_data = i;
						}
					}
        }

        else if (partKey.contains(MyConfigForPeoplePartBean.GLASSES)) {
          for (int i = 0; i < glassesList.size(); i++) {
						File file = glassesList.get(i);
						if (file.getAbsolutePath().contains(partKey)) {
							id_glasses_data = i;
              has_glasses = true;
						}
					}
        }
        // ---------------------以下就是推荐专用了----------
        else if (partKey.contains(MyConfigForPeoplePartBean.HAIR_FRONT)) {
					// A saved hair piece sets hairNum, so the rebuilt figure shows that hair once
					// the face fixes the k directory.
					from_other = true;

					int startIndex = partKey.lastIndexOf("_");// 头发参数的位置
					// 取最后一个_之后的发型编号
					String hairNumStr = partKey.substring(startIndex + 1);
					hairNum = Integer.parseInt(hairNumStr);
				}
			}
		}
	}

	// 解析参数串
  private void initPartIndexOfPeopleMath(String param) {
    // Expects at least six fields separated by |. Field 0 is not read; fields 1 to 5 are face,
    // brow, eye, nose and mouth, each written as type_index.
    if (!"".equals(param)) {
			String str[] = param.split("\\|");
			String facePart = str[1];
			String browPart = str[2];
			String eyePart = str[3];
			String nosePart = str[4];
			String mouthPart = str[5];
			/***************** 脸 *****************/
			int partIndex = Integer.parseInt(facePart.split("_")[1]);
			// A face field of k2_3 gives type k2 and index 3, which for a boy builds
			// boy_face06_zs_k2_m1_c1_30.data; the appended 0 makes the two-digit ending.
			String partType = facePart.split("_")[0];
			String faceStr = peopleSex + "_face06_zs_" + partType + "_m1_c1_"
					+ partIndex + "0" + ".data";
			// The search runs in the size-filtered list, so id_face_data indexes the list that
			// setCurrentPartData uses; with no match the index keeps its earlier value.
			for (int i = 0; i < faceList_temp.size(); i++) {
				File file = faceList_temp.get(i);
				if (file.getAbsolutePath().contains(faceStr)) {
					id_face_data = i;
				}
			}

			/***************** 眉毛 *****************/
			partIndex = Integer.parseInt(browPart.split("_")[1]);
			partType = browPart.split("_")[0];
			// Each feature is built the same way, with its own fixed name prefix.
			String browStr = peopleSex + "_brow18_zs_" + partType + "_m1_c1_"
					+ partIndex + "0" + ".data";
			for (int i = 0; i < browList_temp.size(); i++) {
				File file = browList_temp.get(i);
				if (file.getAbsolutePath().contains(browStr)) {
					id_brow_data = i;
				}
			}
			/***************** 眼睛 *****************/
			partIndex = Integer.parseInt(eyePart.split("_")[1]);
			partType = eyePart.split("_")[0];
			String eyeStr = peopleSex + "_eye15_zs_" + partType + "_m1_c1_"
					+ partIndex + "0" + ".data";
			for (int i = 0; i < eyeList_temp.size(); i++) {
				File file = eyeList_temp.get(i);
				if (file.getAbsolutePath().contains(eyeStr)) {
					id_eye_data = i;
				}
			}
			/***************** 鼻子 *****************/
			partIndex = Integer.parseInt(nosePart.split("_")[1]);
			partType = nosePart.split("_")[0];
			String noseStr = peopleSex + "_nose16_zs_" + partType + "_m1_c1_"
					+ partIndex + "0" + ".data";
			for (int i = 0; i < noseList_temp.size(); i++) {
				File file = noseList_temp.get(i);
				if (file.getAbsolutePath().contains(noseStr)) {
					id_nose_data = i;
				}
			}

			/***************** 嘴巴 *****************/
			partIndex = Integer.parseInt(mouthPart.split("_")[1]);
			partType = mouthPart.split("_")[0];
			String mouthStr = peopleSex + "_mouth17_zs_" + partType + "_m1_c1_"
					+ partIndex + "0" + ".data";
			for (int i = 0; i < mouthList_temp.size(); i++) {
				File file = mouthList_temp.get(i);
				if (file.getAbsolutePath().contains(mouthStr)) {
					id_mouth_data = i;
				}
			}

		}
	}

	// 保存当前显示的view为图片到SD卡
  void saveViewToSdImg(final View viewToSave,
			final boolean smallPic) {
		// The dialog shown here is closed in onPostExecute before the destroyed check.
		startProgressDialog("正在保存图片");
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String savedImgPath = "";
        try {
					// Any exception while writing becomes an empty path, which the result handler
					// reports as a failed save.
					savedImgPath = MyFileUtils
							.saveViewToSd_img(viewToSave, smallPic);
				} catch (Exception e) {
					savedImgPath = "";
					e.printStackTrace();
				}
				return savedImgPath;
			}

			@Override
			protected void onPostExecute(String savedImgPath) {
				stopProgressDialog();
				if (mContext == null) return;// 界面已销毁
        // A small picture is uploaded as a favourite, but only when logged in; a userID of "-1"
        // shows a login prompt instead, and a failed save is reported, not uploaded. A large
        // picture is only kept on the card.
        if (smallPic) {// 保存小图，同时上传到服务器收藏
          String userID = new SharePreferenceUtil(mContext, "userID")
							.get_SharedPreference_string("userID");
          if ("-1".equals(userID)) {
						MyToastUtil.toastShort(mContext, "请先登录");
          } else if (savedImgPath == null || "".equals(savedImgPath)) {
						MyToastUtil.toastShort(mContext, "保存失败");
          } else {
            // The hair name and the part string are taken from the paths current at save time, not
            // from the start parameters.
            String introStr = getIntrStrForSaving(data_hair_frontPath);
						String faceCombinationInfo = getCurrentParamForSaving();
						saveUserChooosedMatch(userID, introStr,
								faceCombinationInfo, savedImgPath);
					}
        } else {// 如果是大图保存，不上传到服务器
          if (savedImgPath != null && !"".equals(savedImgPath)) {
            MyToastUtil.toastShort(MatchYourFaceActivity.this,
                "保存成功。 " + savedImgPath);
						// The view is redrawn after a successful large save.
						if (viewToSave != null) {
							viewToSave.invalidate();
						}
					} else {
						MyToastUtil.toastShort(MatchYourFaceActivity.this, "保存失败");
					}
				}
			}
		}.execute();
	}

  void showSharePopuWindow() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.matchyourface_lay, null);
		sharePopuWindow = new SharePopuWindow(this);
    // The popup is shown against a newly inflated copy of the screen layout, not against rootView.
    sharePopuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		sharePopuWindow.setMyConfirmListener(new SharePopuWindow.MyListener() {
			@Override
			public int sendChooseResulte(int chooseFlage) {
				// Choices 1, 2, 4, 5 and 6 each start authorization for one platform; any other
				// value only dismisses the popup, and the choice is returned unchanged.
				switch (chooseFlage) {
				case 1:
          duOauThAndShare(SHARE_MEDIA.SINA);
					break;
				case 2:
					duOauThAndShare(SHARE_MEDIA.WEIXIN_CIRCLE);
					break;
				case 4:
          duOauThAndShare(SHARE_MEDIA.WEIXIN);
					break;
				case 5:
          duOauThAndShare(SHARE_MEDIA.QQ);
					break;
				case 6:
          duOauThAndShare(SHARE_MEDIA.QZONE);
					break;
				default:
					break;
				}
				sharePopuWindow.dismiss();
				return chooseFlage;
			}
		});
	}

	/** 改变seekbar的图标的图片 */
	public void changeSeekbarThum(SeekBar seekbar, int picId) {
		if (seekbar == null) {
			lookpic_seekbar = (SeekBar) findViewById(R.id.lookpic_seekbar);
		}

		if (seekbar != null) {
			seekbar.setThumb(getResources().getDrawable(picId));
		}
	}

	@Override
	public void onDestroy() {
		// Setting mContext to null makes the pending load, save, upload, auth and share callbacks
		// return early; the animations are cancelled so none keeps running on the released view.
		super.onDestroy();
		myPeopleView = null;
		sharePopuWindow = null;
		areaSelectPopuWindow = null;
		matchyourfacebottonLay = null;
		if (animationEnter != null) {
			animationEnter.cancel();
			animationEnter = null;
		}
		if (animationExit != null) {
			animationExit.cancel();
			animationExit = null;
		}
		if (objAnimator != null) {
			objAnimator.cancel();
			objAnimator = null;
		}
		lookpic_seekbar = null;
		mContext = null;
    System.gc();// 通知系统回收
	}

  /**
   * Any stored authorization for the platform is removed first, so the share happens only from
   * onComplete of a new authorization; if the platform still reports as authenticated, nothing
   * runs here.
   */
  void duOauThAndShare(SHARE_MEDIA platform_name) {
		// 1、无论如何都先把之前授过的取消掉
		OauthHelper.remove(this, platform_name);
		// 2、没有授权的执行授权操作，授权完成后分享
		if (!OauthHelper.isAuthenticated(mContext, platform_name)) {
			mController.doOauthVerify(mContext, platform_name,
					new SocializeListeners.UMAuthListener() {
						@Override
						public void onStart(SHARE_MEDIA platform) {
              if (mContext == null) return;// 界面已销毁
              MyToastUtil.toastShort(mContext, "开始授权");
						}

						@Override
            public void onError(SocializeException e,
								SHARE_MEDIA platform) {
              if (mContext == null) return;// 界面已销毁
              MyToastUtil.toastShort(mContext, "授权错误");
						}

						@Override
            public void onComplete(Bundle value,
								SHARE_MEDIA platform) {
              if (mContext == null) return;// 界面已销毁
              MyToastUtil.toastShort(mContext, "授权完成");
							// The share starts only after the new authorization completes.
							shareContentToPlatForm(platform_name);
						}

						@Override
						public void onCancel(SHARE_MEDIA platform) {
              if (mContext == null) return;// 界面已销毁
              MyToastUtil.toastShort(mContext, "授权取消");
						}
					});
		}
	}

	/**
	 * 分享到第三方平台，默认就是一张小图片
	 */
	void shareContentToPlatForm(SHARE_MEDIA platform_name) {
		// The share image is a bitmap of the figure view passed through compressImage with 400,
		// then set as the share media before the direct share.
		Bitmap viewBitmap = MyFileUtils.saveViewBitmap(myPeopleView);
		Bitmap bitmapToShare = MyFileUtils.compressImage(viewBitmap, 400);
		mController.setShareMedia(new UMImage(mContext, bitmapToShare));
		mController.directShare(mContext, platform_name, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
        if (mContext == null) return;// 界面已销毁
        MyToastUtil.toastShort(mContext, "分享开始");
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
        if (mContext == null) return;// 界面已销毁
        // Only code 200 counts as success; any other code shows the failure message.
        if (eCode == 200) {
          MyToastUtil.toastShort(mContext, "分享成功");
				} else {
          MyToastUtil.toastShort(mContext, "分享失败");
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here: the activity finishes unless it is already finishing, and
		// returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isFinishing()) {
				((Activity) mContext).finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Size-group digits, compared with the character seven places before the last dot of a file
	 * name; doInBackground uses only MS_S.
	 */
	private final int MS_S = 1, MS_M = 2, MS_L = 3, MS_XL = 4;// 脸尺寸的标识编号

	/**
   * 垂直seekbar拖动时缩放人物view
	 */
	SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// lookpic_seekbar shares this listener, but its progress changes from setdata fall
			// into the default branch and do nothing.
			switch (seekBar.getId()) {
			case R.id.verticalseekbar:
				setScaleAnimation(myPeopleView, seekBar);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 缩放动画
	 */
	private void setScaleAnimation(View mView, SeekBar verticalSeekBar) {

		// Progress maps to a scale of (progress + 100) / 100, so 0 gives 1.0 and 50 gives 1.5.
		float scale = (verticalSeekBar.getProgress() + 100) / 100f;
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX",
				1f, scale);
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY",
				1f, scale);
		// 变化中心点，在中上位置
		mView.setPivotX(MyDeviceInforHelper.getWindowWidth(mContext) / 2);
		mView.setPivotY(MyDeviceInforHelper.getValueByDensity(
				mContext.getApplicationContext(), 100));

    // The animator is built once for this view and later calls only replace its values; with a
    // zero duration, each start jumps from 1 to the new scale at once.
    if (objAnimator == null) {
      objAnimator = ObjectAnimator.ofPropertyValuesHolder(mView, pvhX, pvhY);
			objAnimator.setDuration(0);
		} else {
			objAnimator.setValues(pvhX, pvhY);
		}

		objAnimator.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
    case R.id.iv_goback: {
      // An open picker is dismissed before the screen finishes with its slide-down exit.
      if (areaSelectPopuWindow != null) {
        areaSelectPopuWindow.dismiss();
      }

      finish();
      overridePendingTransition(0, R.anim.slide_down_out);
      break;

		}

    case R.id.leftwindow_setting: {
      // The setting button saves a small image and uploads it as a favourite; the save button
      // keeps a large image on storage only.
      saveViewToSdImg(myPeopleView, true);
      break;

		}
    case R.id.leftwindow_savaimg: {
      saveViewToSdImg(myPeopleView, false);
      break;

		}
    case R.id.leftwindow_shareimg: {
      showSharePopuWindow();
      break;

		}

		case R.id.matchyourface_botton_viewlay: {
			// Tapping the list area only hides the list; showBottonPop_img toggles it.
			if (matchyourfacebottonLay.getVisibility() != View.GONE) {
				matchyourfacebottonLay.setVisibility(View.GONE);
				matchyourfacebottonLay.startAnimation(animationExit);
			}
			break;

		}

    case R.id.lookback_img: {
      // Steps the current part back by one, wrapping at the start, then clears from_other.
      setCurrentPartData(currentPartCode, 4097);// 上一个
			from_other = false;
			break;

		}

    case R.id.showBottonPop_img: {
      // GONE or VISIBLE is set before each animation starts, so the visibility test here reads the
      // new state at once.
      if (matchyourfacebottonLay.getVisibility() == View.GONE) {
				matchyourfacebottonLay.setVisibility(View.VISIBLE);
				matchyourfacebottonLay.startAnimation(animationEnter);
			} else {
				matchyourfacebottonLay.setVisibility(View.GONE);
				matchyourfacebottonLay.startAnimation(animationExit);
			}
			break;

		}

    case R.id.lookfoward_img: {
      // Steps the current part forward by one, wrapping at the end.
      setCurrentPartData(currentPartCode, 4112);// 下一个
			from_other = false;
			break;
		}

		default:
			break;
		}

	}

	/**
	 * Creates the five _temp lists on first use and refills them from the full lists for one size
	 * group; any other size code leaves them unchanged.
	 */
	private void filterFileBySise(int msSize) {

		if (faceList_temp == null) {
			faceList_temp = new ArrayList<File>();
		}
		if (browList_temp == null) {
			browList_temp = new ArrayList<File>();
		}
		if (eyeList_temp == null) {
			eyeList_temp = new ArrayList<File>();
		}
		if (noseList_temp == null) {
			noseList_temp = new ArrayList<File>();
		}
		if (mouthList_temp == null) {
			mouthList_temp = new ArrayList<File>();
		}

		switch (msSize) {
		case MS_S:
			getSubListBySize(faceList, faceList_temp, MS_S);
			getSubListBySize(browList, browList_temp, MS_S);
			getSubListBySize(eyeList, eyeList_temp, MS_S);
			getSubListBySize(noseList, noseList_temp, MS_S);
			getSubListBySize(mouthList, mouthList_temp, MS_S);

			break;
		case MS_M:
			getSubListBySize(faceList, faceList_temp, MS_M);
			getSubListBySize(browList, browList_temp, MS_M);
			getSubListBySize(eyeList, eyeList_temp, MS_M);
			getSubListBySize(noseList, noseList_temp, MS_M);
			getSubListBySize(mouthList, mouthList_temp, MS_M);
			break;
		case MS_L:
			getSubListBySize(faceList, faceList_temp, MS_L);
			getSubListBySize(browList, browList_temp, MS_L);
			getSubListBySize(eyeList, eyeList_temp, MS_L);
			getSubListBySize(noseList, noseList_temp, MS_L);
			getSubListBySize(mouthList, mouthList_temp, MS_L);
			break;
		case MS_XL:
			getSubListBySize(faceList, faceList_temp, MS_XL);
			getSubListBySize(browList, browList_temp, MS_XL);
			getSubListBySize(eyeList, eyeList_temp, MS_XL);
			getSubListBySize(noseList, noseList_temp, MS_XL);
			getSubListBySize(mouthList, mouthList_temp, MS_XL);
			break;

		default:
			break;
		}
	}

	/**
	 * 从总集合中按尺寸筛选出子集合，尺寸标识在文件名中"."前第7位
	 * 
	 * @param partListAll
	 *            总集合
	 * @param partListSub
	 *            存放筛选结果的集合
	 * @param msSize
	 *            尺寸标识
	 * @return 筛选后的子集合
	 */
	private List<File> getSubListBySize(List<File> partListAll,
			List<File> partListSub, int msSize) {
		// Clearing first makes a repeated call replace the subset while the same list object stays
		// in use.
		partListSub.clear();// 每次调用前都对细集合清空

		for (File file : partListAll) {
			// For boy_face06_zs_k2_m1_c1_30.data the character seven places before the dot is the
			// 1 after m, so that file joins MS_S. A name with fewer than seven characters before
			// the dot throws, and a non-digit there throws NumberFormatException.
			int index = file.getName().lastIndexOf(".") - 7;
			int size = Integer.parseInt((file.getName().charAt(index) + ""));

			if (size == msSize) {
				partListSub.add(file);
			}
		}
		return partListSub;
	}

	/**
	 * Reads the number between the last underscore and the last dot of the hair path:
	 * ..._k2_m1_c1_3.data gives 3. Numbers 1 to 14 map to a name by sex, and any other number
	 * gives an empty string. The path must hold both characters in that order, as the face and
	 * hair cases build it.
	 */
	public String getIntrStrForSaving(String data_hair_frontPath) {
		String result = "";
		int startIndex = data_hair_frontPath.lastIndexOf("_");
		int endIndex = data_hair_frontPath.lastIndexOf(".");
		String hariNumStr = data_hair_frontPath.substring(startIndex + 1,
				endIndex);
		int hariNumInt = Integer.parseInt(hariNumStr + "");

		switch (hariNumInt) {
		case 1:
			if ("boy".equals(peopleSex)) {
				result = "青春子弹头";
			} else {
				result = "空气麦穗烫";
			}

			break;
		case 2:
			if ("boy".equals(peopleSex)) {
				result = "灵感小碎卷";
			} else {
				result = "活力沙宣头";
			}
			break;
		case 3:
			if ("boy".equals(peopleSex)) {
				result = "音浪小舒卷";
			} else {
				result = "精灵蘑菇头";
			}
			break;
		case 4:
			if ("boy".equals(peopleSex)) {
				result = "简易青春头";
			} else {
				result = "职场御姐范";
			}
			break;
		case 5:
			if ("boy".equals(peopleSex)) {
				result = "复古后背头";
			} else {
				result = "知性披肩范";
			}
			break;
		case 6:
			if ("boy".equals(peopleSex)) {
				result = "优雅王子范";
			} else {
				result = "轻盈波浪卷";
			}
			break;
		case 7:
			if ("boy".equals(peopleSex)) {
				result = "儒雅复古风";
			} else {
				result = "唯美梨花烫";
			}
			break;
		case 8:
			if ("boy".equals(peopleSex)) {
				result = "复古式油头";
			} else {
				result = "中分柔顺卷";
			}
			break;
		case 9:
			if ("boy".equals(peopleSex)) {
				result = "秦汉男头饰";
			} else {
				result = "元朝女头饰";
			}
			break;
		case 10:
			if ("boy".equals(peopleSex)) {
				result = "唐朝男头饰";
			} else {
				result = "清朝女头饰";
			}
			break;
		case 11:
			if ("boy".equals(peopleSex)) {
				result = "宋朝男头饰";
			} else {
				result = "明宋女头饰";
			}
			break;
		case 12:
			if ("boy".equals(peopleSex)) {
				result = "元朝男头饰";
			} else {
				result = "唐汉女头饰";
			}
			break;
		case 13:
			if ("boy".equals(peopleSex)) {
				result = "明朝男头饰";
			} else {
				result = "无";
			}
			break;
		case 14:
			if ("boy".equals(peopleSex)) {
				result = "清朝男头饰";
			} else {
				result = "无";
			}
			break;

		default:
			break;
		}
		return result;
	}

	/**
	 * 获得当前各部位的数据文件名，拼成收藏用的参数串
	 */
	private String getCurrentParamForSaving() {
		// Thirteen pieces in a fixed order, joined by semicolons; a part that was never set gives
		// noData. initPartIndexOfUserSave matches pieces by content, so restoring does not depend
		// on this order.
		if (sb == null) {
			sb = new StringBuffer();
		}
		sb.delete(0, sb.length());
		sb.append(getCurrentParame(eyeDataPath)).append(";");// 眼睛
		sb.append(getCurrentParame(noseDataPath)).append(";");// 鼻子
		sb.append(getCurrentParame(mouthDataPath)).append(";");// 嘴巴
		sb.append(getCurrentParame(browDataPath)).append(";");// 眉毛
		sb.append(getCurrentParame(glassesDataPath)).append(";");// 眼镜
		sb.append(getCurrentParame(faceDataPath)).append(";");// 脸
		sb.append(getCurrentParame(tieDataPath)).append(";");// 领带
		sb.append(getCurrentParame(bowtieDataPath)).append(";");// 领结
		sb.append(getCurrentParame(shirtFrontDataPath)).append(";");// 衬衣前
		sb.append(getCurrentParame(scarfFrontDataPath)).append(";");// 领巾前
		sb.append(getCurrentParame(data_hair_frontPath)).append(";");// 头发前
		sb.append(getCurrentParame(suitFrontDataPath)).append(";");// 西装前
		sb.append(getCurrentParame(backgroundDataPath));// 背景
		return sb.toString();
	}

	/**
	 * Takes the last slash segment and cuts it at the first dot: /a/boy_eye15_zs_k1_m1_c1_20.data
	 * gives boy_eye15_zs_k1_m1_c1_20. A string without a slash, including an empty path, gives
	 * noData.
	 */
	public String getCurrentParame(String strlong) {
		String[] str = strlong.split("/");
		String relust = "";
		if (str.length > 1) {
			relust = str[str.length - 1].split("[.]")[0];
		} else {
			relust = "noData";
		}
		return relust;
	}

	// 保存匹配方案到服务器
	private void saveUserChooosedMatch(String userId, final String introStr,
			String faceCombinationInfo, final String filePath) {
		String hostURL = "http://203.0.113.42/doMeStyleV3/saveUserChooesFaceInfo.json";
		// 显示进度框
		startProgressDialog("正在保存你的收藏");
		// Sent as a multipart POST body with the small image file attached; type is the fixed
		// value nolmal.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("type", "nolmal");
		params.addBodyParameter("introStr", introStr);
		params.addBodyParameter("sex", peopleSex);
		params.addBodyParameter("faceCombinationInfo", faceCombinationInfo);
		params.addBodyParameter("smalPic", new File(filePath));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, hostURL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
            // After destroy, both callbacks return before the dialog is closed.
            if (mContext == null) return;// 界面已销毁
            MyToastUtil.toastShort(mContext, "服务器异常，稍后再试");
						stopProgressDialog();

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
            if (mContext == null) return;// 界面已销毁
            MyToastUtil.toastShort(mContext, "收藏成功");
						stopProgressDialog();

					}
				});
	}

	// 4097：上一个，4112：下一个，其他不变
	private int changIndex(int directCode, int index, List<File> fileList) {
		// Wraps at both ends: with five files, back from 0 gives 4 and forward from 4 gives 0. Any
		// other code, such as 4113, keeps the index. The list must not be empty, because back from
		// 0 would give -1 to the caller's get.
		switch (directCode) {
    case 4097: {
      if (index >= 1) {
				index = index - 1;
			} else {
				index = fileList.size() - 1;
			}
			break;
		}
    case 4112: {
      if (index < fileList.size() - 1) {
				index = index + 1;
			} else {
				index = 0;
			}

			break;
		}

		default:
			break;
		}
		return index;
	}

	/**
	 * 按方向切换某部位的数据，刷新显示和进度条。directCode：4097上一个，4112下一个，4113不变
	 */
	void setCurrentPartData(int partCode, int directCode) {
		// Loads the file for one part code, puts its bitmap on the matching layer of myPeopleView,
		// and updates the seek bar icon and position. Codes 1 to 13 each have a branch, and any
		// other code does nothing.
		Bitmap lay_bitmap;// 要显示的图片
		switch (partCode) {
    case 1: {// 背景
      id_background_data = changIndex(directCode, id_background_data,
          bacgroundList);
			// The absolute path is kept so that saving can rebuild the part name later.
			backgroundDataPath = bacgroundList.get(id_background_data)
          .getAbsolutePath();// 获得该部位中内部位path
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
          backgroundDataPath), true, getApplicationContext());// 得到数据图片
			myPeopleView.setLay_background(lay_bitmap);
			changeSeekbarThum(lookpic_seekbar, R.drawable.background_pic);
			setdata(bacgroundList, id_background_data);
			break;
		}

    case 9: {// 眼睛
      id_eye_data = changIndex(directCode, id_eye_data, eyeList_temp);
      eyeDataPath = eyeList_temp.get(id_eye_data).getAbsolutePath();// 获得该部位中内部位path
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(eyeDataPath),
          true, getApplicationContext());// 得到数据图片

			myPeopleView.setLay_eye(lay_bitmap);
			changeSeekbarThum(lookpic_seekbar, R.drawable.yj_pic);
			setdata(eyeList_temp, id_eye_data);
			break;
		}

    case 10: {// 鼻子
      id_nose_data = changIndex(directCode, id_nose_data, noseList_temp);
			noseDataPath = noseList_temp.get(id_nose_data).getAbsolutePath();// 获得该部位中内部位path
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(noseDataPath),
          true, getApplicationContext());// 得到数据图片
			myPeopleView.setLay_nose(lay_bitmap);
      changeSeekbarThum(lookpic_seekbar, R.drawable.nose_pic);
      setdata(noseList_temp, id_nose_data);
			break;
		}

    case 11: {// 嘴巴
      id_mouth_data = changIndex(directCode, id_mouth_data, mouthList_temp);
			mouthDataPath = mouthList_temp.get(id_mouth_data).getAbsolutePath();// 获得该部位中内部位path
			lay_bitmap = MyImageUtil.getBitmapByDirPath(
          new File(mouthDataPath), true, getApplicationContext());// 得到数据图片
			myPeopleView.setLay_mouth(lay_bitmap);
      changeSeekbarThum(lookpic_seekbar, R.drawable.mouth_pic);
      setdata(mouthList_temp, id_mouth_data);

			break;
		}

    case 5: {// 脸
      id_face_data = changIndex(directCode, id_face_data, faceList_temp);
			faceDataPath = faceList_temp.get(id_face_data).getAbsolutePath();// 获得该部位中内部位path
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(faceDataPath),
          true, getApplicationContext());// 得到数据图片
			myPeopleView.setLay_face(lay_bitmap);

			// 得到脸的面具
			String kType_face="k"+shirtFrontDataPath.charAt(shirtFrontDataPath.lastIndexOf(".")-9);
			// The face mask uses the k digit of the shirt path, nine characters before its last
			// dot, so the shirt must already be set. The last mask whose path contains MASK_face,
			// that k token and the sex wins; with no match, the previous face mask path is kept.
			String itemName_mask;
			for (File file : maskAllList) {
				itemName_mask=file.getAbsolutePath();
				if (itemName_mask.contains(MyConfigForPeoplePartBean.MASK_face)
						&& itemName_mask.contains(kType_face)
            && itemName_mask.contains(peopleSex)) {
					face_mask_DataPath=file.getAbsolutePath();
				}
			}
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(face_mask_DataPath),
          true, getApplicationContext());// 得到数据图片
			bitm_faceMask=lay_bitmap;
			myPeopleView.setLay_face_mask(lay_bitmap);
      // A SUITGZ suit hides the tie, bowtie, scarf, shirt and face mask layers; any other suit
      // puts the cached bitmaps back. The suit case runs the same test, so changing either part
      // leaves these layers in the same state.
      if (suitFrontDataPath.contains(
          MyConfigForPeoplePartBean.SUITGZ_FRONT)) {
				myPeopleView.setLay_tie(null);
				myPeopleView.setLay_tie_mask(null);
				myPeopleView.setLay_bowTie(null);
				myPeopleView.setLay_scarf_front(null);
				myPeopleView.setLay_scarf_back(null);
				myPeopleView.setLay_shirt_front(null);
				myPeopleView.setLay_shirt_back(null);
				myPeopleView.setLay_face_mask(null);


      } else {
				myPeopleView.setLay_tie(bitm_tie);
				myPeopleView.setLay_tie_mask(bitm_tieMask);
				myPeopleView.setLay_bowTie(bitm_bowTie);

				myPeopleView.setLay_scarf_front(bitm_scarF_front);
				myPeopleView.setLay_scarf_back(bitm_scarf_back);
				myPeopleView.setLay_shirt_front(bitm_shirt_front);
				myPeopleView.setLay_shirt_back(bitm_shirt_back);
				myPeopleView.setLay_face_mask(bitm_faceMask);

			}

			// 脸的k编号影响发型的变化
			char faceK = faceDataPath.charAt(faceDataPath.lastIndexOf(".") - 10);// 脸的k编号是这个位置
			// face_k is the character ten places before the last dot of the face path, for example
			// 2 for ..._k2_m1_c1_30.data.
			face_k = Integer.parseInt(faceK + "");
			// The hair is rebuilt with the new face_k, so changing the face also moves the hair to
			// the matching k directory while keeping hairNum.
			if (hairNum <= 8) {// 编号不大于8的是普通发型
        data_hair_frontPath = MyConfig.getZipDataPath() + datapackageName
						+ "/" + peopleSex + "/normal_data/level_1/hair/k"
            + face_k + "/" + peopleSex + "_hairfront20_zs_k" + face_k
            + "_m1_c1_" + hairNum + ".data";// 路径参数
			} else {// 推荐的发型
        data_hair_frontPath = MyConfig.getRecommendData(peopleSex)
						+ peopleSex + "_hairfront20_zs_k" + face_k
            + "_m1_c1_" + hairNum + ".data";// 路径参数
			}

			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
          data_hair_frontPath), true, getApplicationContext());// 得到数据图片
			myPeopleView.setLay_hair_front(lay_bitmap);

			// ----------------头发后半部分
			String data_back_path = data_hair_frontPath.replace(
          MyConfigForPeoplePartBean.HAIR_FRONT,
          MyConfigForPeoplePartBean.HAIR_BACK);
			// 发型样式会影响后半部分
			data_back_path = MyStringUtil
					.getRightHair_back_path(data_back_path, peopleSex);

      // The back hair path is the front path with HAIR_FRONT replaced by HAIR_BACK, then adjusted
      // by MyStringUtil for the sex.
      lay_bitmap = MyImageUtil.getBitmapByDirPath(
          new File(data_back_path), true, getApplicationContext());// 得到数据图片
			myPeopleView.setLay_hair_back(lay_bitmap);
      changeSeekbarThum(lookpic_seekbar, R.drawable.face_pic);
      setdata(faceList_temp, id_face_data);
			break;
		}

    case 12: {// 眉毛
      id_brow_data = changIndex(directCode, id_brow_data, browList_temp);
			browDataPath = browList_temp.get(id_brow_data).getAbsolutePath();// 获得该部位中内部位path
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(browDataPath),
          true, getApplicationContext());// 得到数据图片
			myPeopleView.setLay_brow(lay_bitmap);
      changeSeekbarThum(lookpic_seekbar, R.drawable.mm_pic);
      setdata(browList_temp, id_brow_data);
			break;
		}

    case 2: {// 头发
      // The arrows move through hairFrontList, but only the hair number is taken from the chosen
      // file; the path is rebuilt from face_k and that number, not from the file's own directory.
      id_hairFront_data = changIndex(directCode, id_hairFront_data,
          hairFrontList);

			// 初始化时不改变发型编号
			if (4113 != directCode) {
				// 从头发的文件名得到头发的编号
				String name = hairFrontList.get(id_hairFront_data)
						.getName();
				// With 4113 hairNum stays as it is, so a number parsed from a parameter string
				// survives the first load. Otherwise a file ending _c1_5.data gives 5.
				int startIndex = name.lastIndexOf("_");

				int endIndex = name.lastIndexOf(".");
				String hairNumStr = name.substring(startIndex + 1, endIndex);
				hairNum = Integer.parseInt(hairNumStr);
			}

			// 发型的前半部分
			if (hairNum <= 8) {// 编号不大于8的是普通发型
        data_hair_frontPath = MyConfig.getZipDataPath() + datapackageName
						+ "/" + peopleSex + "/normal_data/level_1/hair/k"
            + face_k + "/" + peopleSex + "_hairfront20_zs_k" + face_k
            + "_m1_c1_" + hairNum + ".data";// 路径参数
			} else {// 推荐的发型
        data_hair_frontPath = MyConfig.getRecommendData(peopleSex)
						+ peopleSex + "_hairfront20_zs_k" + face_k
            + "_m1_c1_" + hairNum + ".data";// 路径参数
			}

			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
          data_hair_frontPath), true, getApplicationContext());// 得到数据图片
			myPeopleView.setLay_hair_front(lay_bitmap);

			// ----------------头发后半部分
			String data_back_path = data_hair_frontPath.replace(
          MyConfigForPeoplePartBean.HAIR_FRONT,
          MyConfigForPeoplePartBean.HAIR_BACK);
			// 这里还要换个方法，因为要区分性别
			data_back_path = MyStringUtil
					.getRightHair_back_path(data_back_path, peopleSex);

      lay_bitmap = MyImageUtil.getBitmapByDirPath(
          new File(data_back_path), true, getApplicationContext());// 得到数据图片
			myPeopleView.setLay_hair_back(lay_bitmap);

      // The front and back hair paths are logged under the matchface tag.
      MyLogUtil.logInfoByTag(TAG, "###前头发=" + data_hair_frontPath);
      MyLogUtil.logInfoByTag(TAG, "###后头发=" + data_back_path);

      changeSeekbarThum(lookpic_seekbar, R.drawable.face_pic);
      setdata(hairFrontList, id_hairFront_data);
			break;
		}

    case 3: {// 西服
      // With the delete flag set, a boy's suit layers are cleared and no index changes; a girl's
      // suit is still stepped and loaded.
      if (MyConfigForPeoplePartBean.PARTTODELETEFLAGE
					&& peopleSex.equals("boy")) {
				myPeopleView.setLay_suit_front(null);
				myPeopleView.setLay_suit_back(null);
			} else {
				id_suitFront_data = changIndex(directCode, id_suitFront_data,
            suitFrontList);
				suitFrontDataPath = suitFrontList.get(id_suitFront_data)
            .getAbsolutePath();// 获得该部位中内部位path
				lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
            suitFrontDataPath), true, getApplicationContext());// 得到数据图片
				myPeopleView.setLay_suit_front(lay_bitmap);

				// 背面
				String data_back_path;
        // The back image path swaps the front constant of whichever suit variant the path
        // contains.
        if (suitFrontDataPath.contains(MyConfigForPeoplePartBean.SUITGZ_FRONT)) {
          data_back_path = suitFrontDataPath.replace(
              MyConfigForPeoplePartBean.SUITGZ_FRONT,
              MyConfigForPeoplePartBean.SUITGZ_BACK);
				} else {
					data_back_path = suitFrontDataPath.replace(
              MyConfigForPeoplePartBean.SUIT_FRONT,
              MyConfigForPeoplePartBean.SUIT_BACK);
				}

				lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
            data_back_path), true, getApplicationContext());// 得到数据图片
				myPeopleView.setLay_suit_back(lay_bitmap);
        if (suitFrontDataPath.contains(
            MyConfigForPeoplePartBean.SUITGZ_FRONT)) {
					myPeopleView.setLay_tie(null);
					myPeopleView.setLay_tie_mask(null);
					myPeopleView.setLay_bowTie(null);
					myPeopleView.setLay_scarf_front(null);
					myPeopleView.setLay_scarf_back(null);
					myPeopleView.setLay_shirt_front(null);
					myPeopleView.setLay_shirt_back(null);
					myPeopleView.setLay_face_mask(null);


        } else {
					myPeopleView.setLay_tie(bitm_tie);
					myPeopleView.setLay_tie_mask(bitm_tieMask);
					myPeopleView.setLay_bowTie(bitm_bowTie);

					myPeopleView.setLay_scarf_front(bitm_scarF_front);
					myPeopleView.setLay_scarf_back(bitm_scarf_back);
					myPeopleView.setLay_shirt_front(bitm_shirt_front);
					myPeopleView.setLay_shirt_back(bitm_shirt_back);
					myPeopleView.setLay_face_mask(bitm_faceMask);

				}
        // The icon and position update only when a suit was loaded, not when it was cleared.
        changeSeekbarThum(lookpic_seekbar, R.drawable.wt_pic);
        setdata(suitFrontList, id_suitFront_data);
			}
			break;
		}

    case 4: {// 衬衣
      id_shirtFront_data = changIndex(directCode, id_shirtFront_data,
          shirtFrontList);
			shirtFrontDataPath = shirtFrontList.get(id_shirtFront_data)
          .getAbsolutePath();// 获得该部位中内部位path
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
          shirtFrontDataPath), true, getApplicationContext());// 得到数据图片

			myPeopleView.setLay_shirt_front(lay_bitmap);
			// Cached so the face and suit cases can restore the shirt after a SUITGZ suit.
			bitm_shirt_front = lay_bitmap;
			String data_back_path = shirtFrontDataPath.replace(
          MyConfigForPeoplePartBean.SHIRT_FRONT,
          MyConfigForPeoplePartBean.SHIRT_BACK);
			lay_bitmap = MyImageUtil.getBitmapByDirPath(
          new File(data_back_path), true, getApplicationContext());// 得到数据图片
			myPeopleView.setLay_shirt_back(lay_bitmap);
			bitm_shirt_back = lay_bitmap;
      // 面具的更换，要根据性别和k来
			// 得到衬衣的k编号，在路径中"."前第9位
      String kType_shirt = "k" + shirtFrontDataPath.charAt(shirtFrontDataPath
					.lastIndexOf(".") - 9);
			String itemName_mask;
			for (File file : maskAllList) {
				itemName_mask = file.getAbsolutePath();
        if (itemName_mask.contains(MyConfigForPeoplePartBean.MASK_shirt)
            && itemName_mask.contains(kType_shirt)
            && itemName_mask.contains(peopleSex)) {

					shirt_mask_DataPath = file.getAbsolutePath();

				}
			}
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
          shirt_mask_DataPath), true, getApplicationContext());// 得到数据图片
			myPeopleView.setLay_shirt_mask(lay_bitmap);
      changeSeekbarThum(lookpic_seekbar, R.drawable.cs_pic);
      setdata(shirtFrontList, id_shirtFront_data);
			break;
		}

    case 6: {// 男的所有领带
      // The delete flag removes the tie for either sex; otherwise only boys get a tie.
      if (MyConfigForPeoplePartBean.PARTTODELETEFLAGE) {
				myPeopleView.setLay_tie(null);
      } else if (peopleSex.equals("boy")) {

        id_tie_data = changIndex(directCode, id_tie_data,
            tieList);
				tieDataPath = tieList.get(id_tie_data).getAbsolutePath();// 获得该部位中内部位path
				lay_bitmap = MyImageUtil.getBitmapByDirPath(
            new File(tieDataPath), true, getApplicationContext());// 得到数据图片
				// Cached for the face and suit restores; a new tie also clears the bowtie and
				// scarf layers.
				bitm_tie = lay_bitmap;
				myPeopleView.setLay_tie(lay_bitmap);
				// 得到领带的面具
				String kType_tie="k"+shirtFrontDataPath.charAt(shirtFrontDataPath.lastIndexOf(".")-9);
				String itemName_mask;
				for (File file : maskAllList) {
					itemName_mask=file.getAbsolutePath();
					if (itemName_mask.contains(MyConfigForPeoplePartBean.MASK_tie)
							&& itemName_mask.contains(kType_tie)
              && itemName_mask.contains(peopleSex)) {
						tie_mask_DataPath=file.getAbsolutePath();
					}
				}
				lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(tie_mask_DataPath),
            true, getApplicationContext());// 得到数据图片
				myPeopleView.setLay_tie_mask(lay_bitmap);
				bitm_tieMask=lay_bitmap;

				myPeopleView.setLay_bowTie(null);
				myPeopleView.setLay_scarf_front(null);
				myPeopleView.setLay_scarf_back(null);
        changeSeekbarThum(lookpic_seekbar, R.drawable.ld_pic);
        setdata(tieList, id_tie_data);
			}
			break;
		}
    case 7: {// 领结
      if (MyConfigForPeoplePartBean.PARTTODELETEFLAGE) {
				myPeopleView.setLay_bowTie(null);
      } else if (peopleSex.equals("boy")) {// 只有男的有领结
        id_bowTie_data = changIndex(directCode, id_bowTie_data,
            bowTieList);
				bowtieDataPath = bowTieList.get(id_bowTie_data).getAbsolutePath();// 获得该部位中内部位path
				lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
            bowtieDataPath), true, getApplicationContext());// 得到数据图片
				myPeopleView.setLay_bowTie(lay_bitmap);
				bitm_bowTie = lay_bitmap;

				// Nulling the cached tie and tie mask keeps the face and suit restore branches
				// from bringing the tie back.
				bitm_tie = null;
				bitm_tieMask = null;
				myPeopleView.setLay_tie(bitm_tie);
				myPeopleView.setLay_scarf_front(null);
				myPeopleView.setLay_scarf_back(null);
        changeSeekbarThum(lookpic_seekbar, R.drawable.lj_pic);
        setdata(bowTieList, id_bowTie_data);
			}
			break;
		}
    case 8: {// 领巾
      if (MyConfigForPeoplePartBean.PARTTODELETEFLAGE) {
				myPeopleView.setLay_scarf_front(null);
				myPeopleView.setLay_scarf_back(null);
			} else {
        id_scarfFront_data = changIndex(directCode, id_scarfFront_data,
            scarfFrontList);
				scarfFrontDataPath = scarfFrontList.get(id_scarfFront_data)
            .getAbsolutePath();// 获得该部位中内部位path
				lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
            scarfFrontDataPath), true, getApplicationContext());// 得到数据图片
				// The cached front and back scarf bitmaps are what the face and suit cases
				// restore.
				bitm_scarF_front = lay_bitmap;
				myPeopleView.setLay_scarf_front(lay_bitmap);

				// 背面
				String data_back_path = scarfFrontDataPath.replace(
            MyConfigForPeoplePartBean.SCARF_FRONT,
            MyConfigForPeoplePartBean.SCARF_BACK);
				lay_bitmap = MyImageUtil.getBitmapByDirPath(
            new File(data_back_path), true, getApplicationContext());// 得到数据图片
				bitm_scarf_back = lay_bitmap;
				myPeopleView.setLay_scarf_back(lay_bitmap);
				// 领巾和领带、领结之间只能有一个
				myPeopleView.setLay_bowTie(null);
				myPeopleView.setLay_tie(null);
        changeSeekbarThum(lookpic_seekbar, R.drawable.w_pic);
        setdata(scarfFrontList, id_scarfFront_data);
			}
			break;
		}

    case 13: {// 眼镜
      if (MyConfigForPeoplePartBean.PARTTODELETEFLAGE) {// 直接去除该部件
				myPeopleView.setLay_glasses(null);
			} else {
        // Glasses step through glassesList, which holds the boy-directory glasses followed by the
        // recommended ones.
        id_glasses_data = changIndex(directCode, id_glasses_data,
            glassesList);
				glassesDataPath = glassesList.get(id_glasses_data)
            .getAbsolutePath();// 获得该部位中内部位path
				lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
            glassesDataPath), true, getApplicationContext());// 得到数据图片
				myPeopleView.setLay_glasses(lay_bitmap);
        changeSeekbarThum(lookpic_seekbar, R.drawable.glasses_pic);
        setdata(glassesList, id_glasses_data);
			}

			break;
		}

		default:
			break;
		}
	}

	/**
	 * Sets max to size minus one so the progress equals the index: with eight files and index 3,
	 * the bar shows 3 of 7. A null or empty list leaves the bar untouched.
	 */
	public void setdata(List<File> partList, int partIndex) {
		if (partList != null && partList.size() > 0) {
			lookpic_seekbar.setMax(partList.size() - 1);
			lookpic_seekbar.setProgress(partIndex);
		}
	}

  /**
   * Hides the bottom list if it is shown, then builds icon lists for the touched group: 1 for
   * head, 2 for face, 3 for clothes. The red list keeps the same order as the plain list, and the
   * group number is stored in AppApplication.currentGroupPart; any other code opens the picker
   * with empty lists.
   */
  public void showPop(float location_x, float location_y, int areaCode) {
    if (matchyourfacebottonLay != null
        && matchyourfacebottonLay.getVisibility() == View.VISIBLE) {
			matchyourfacebottonLay.setVisibility(View.GONE);
			matchyourfacebottonLay.startAnimation(animationExit);
		}
		List<Integer> popIntemPics = new ArrayList<Integer>();
		List<Integer> popIntemRedPics = new ArrayList<Integer>();
		switch (areaCode) {
		case 1:// 头部
			AppApplication.currentGroupPart = 1;
			popIntemPics.add(R.drawable.yj_pic);// 眼睛
			popIntemPics.add(R.drawable.glasses_pic);
			popIntemPics.add(R.drawable.mm_pic);// 眉毛
			popIntemPics.add(R.drawable.hair_pic);
			popIntemRedPics.add(R.drawable.yj_pic);// 眼睛
			popIntemRedPics.add(R.drawable.glasses_pic_red);
			popIntemRedPics.add(R.drawable.mm_pic);// 眉毛
			popIntemRedPics.add(R.drawable.hair_pic);
			break;
		case 2:// 面部
			AppApplication.currentGroupPart = 2;
			popIntemPics.add(R.drawable.background_pic);// 背景
			popIntemPics.add(R.drawable.mouth_pic);// 嘴巴
			popIntemPics.add(R.drawable.nose_pic);// 鼻子
			popIntemPics.add(R.drawable.face_pic);// 脸
			popIntemRedPics.add(R.drawable.background_pic);// 背景
			popIntemRedPics.add(R.drawable.mouth_pic);// 嘴巴
			popIntemRedPics.add(R.drawable.nose_pic);// 鼻子
			popIntemRedPics.add(R.drawable.face_pic);// 脸
			break;
		case 3:// 衣服
      AppApplication.currentGroupPart = 3;
			popIntemPics.add(R.drawable.wt_pic);// 西服
			popIntemPics.add(R.drawable.ld_pic);// 领带
			popIntemPics.add(R.drawable.lj_pic);// 领结
			popIntemPics.add(R.drawable.w_pic);// 围巾
			popIntemPics.add(R.drawable.cs_pic);// 衬衣
			popIntemRedPics.add(R.drawable.wt_pic_red);// 西服
			popIntemRedPics.add(R.drawable.ld_pic_red);// 领带
			popIntemRedPics.add(R.drawable.lj_pic_red);// 领结
			popIntemRedPics.add(R.drawable.w_pic_red);// 围巾
			popIntemRedPics.add(R.drawable.cs_pic_red);// 衬衣
			break;
		default:
			break;
		}
		showGroupPopuwindow(popIntemPics, popIntemRedPics, location_x,
				location_y);
	}

  void showGroupPopuwindow(List<Integer> popIntemPics,
			List<Integer> popIntemRedPics, float location_x, float location_y) {
    // The picker instance comes from ShowAreaSelectPopuWindow.getIncetance and is set up and shown
    // only if it is non-null.
    areaSelectPopuWindow = ShowAreaSelectPopuWindow.getIncetance(
        mContext, popIntemPics, popIntemRedPics);
		if (areaSelectPopuWindow != null) {
      areaSelectPopuWindow
					.setMyAreaSelectListener(new ShowAreaSelectPopuWindow.MyAreaSelectListener() {
						// 要传回来一个部位的代号，然后开始设置和配置文件相关的数据
						@Override
						public String sendChooseResulte(int partCode) {
							// A choice loads that part with code 4113, which keeps its index. The
							// delete flag is cleared only after this load, so a flag that is still
							// set makes this call clear the part.
							currentPartCode = partCode;
              // 要根据这个部位代号，切换前台图片，设置全局部的图片和数据文件
              setCurrentPartData(currentPartCode, 4113);
							from_other = false;
              MyConfigForPeoplePartBean.PARTTODELETEFLAGE = false;// 选择换了组件就不删除

							return null;
						}

					});
      // A new inflated view serves as the anchor, and the popup is placed 250 pixels left of and
      // 420 pixels above the touch point.
      View anchorView = LayoutInflater.from(this).inflate(R.layout.baselay, null);
      // 坐标从触摸点向左上偏移
      areaSelectPopuWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
          (int) (location_x - 250), (int) (location_y - 420));
		}
	}

}
