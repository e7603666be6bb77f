/*
 * Shows one matched person as a layered portrait. The fragment reads a picture bean and a sex from
 * its arguments and asks a server for the facial-part codes of the person named by the picture's
 * tag. It turns the reply into data-file paths, decodes each one into a bitmap and hands it to a
 * MyMatchFaceView. Control runs onCreateView, then getPeopleDetailByName, then the asynchronous
 * onSuccess, then initPeopleData, which calls getHeadDataPath and checkedDataPath and then
 * setCurrentPartData for each layer. The head-part path fields are shared state written by
 * getHeadDataPath and read by initPeopleData. releaseResource nulls the context and view, so a
 * reply that arrives after the fragment is gone is dropped.
 */
package com.prireren.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;
import com.prireren.bean.MyConfig;
import com.prireren.bean.MyConfigForPeoplePartBean;
import com.prireren.bean.SimilayFaceInfo;
import com.prireren.util.MyImageUtil;
import com.prireren.util.MyStringUtil;
import com.prireren.util.MyToastUtil;
import com.prireren.widget.MyMatchFaceView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;

public class MyFragmentForMathestFaceForRelease extends Fragment {
	private Context mCtx;

	/**
	 * Target of every setLay_* call in setCurrentPartData; it is null after releaseResource.
	 */
	private MyMatchFaceView showmatchestface_miv;
	private SimilayFaceInfo picBean;// 显示的点击的图片
	/**
	 * Compared against "boy" in initPeopleData; any other value takes the girl branch. It is also
	 * spliced into every path as the sex folder and file prefix.
	 */
	private String peopleSex;

	/**
	 * Folder under MyConfig.getZipDataPath() that holds all part data; checkedDataPath uses it as
	 * the root that head-part paths must stay inside.
	 */
	private String datapackageName = "datapackage_1";

	/**
	 * Raw server reply; it stays empty until the first successful request.
	 */
	String peopleInfoStr="";
	/**
	 * These five are written by getHeadDataPath and read right afterwards by initPeopleData,
	 * within the same call.
	 */
	String faceDataPath = "";
	String browDataPath = "";
	String eyeDataPath = "";
	String noseDataPath = "";
	String mouthDataPath = "";

	/**
	 * The picture and sex go into the arguments Bundle, so a fragment that the system re-creates
	 * still has them; onCreateView reads them back and takes the context from getActivity().
	 */
	public static MyFragmentForMathestFaceForRelease newInstance(Context activity, int position,
			SimilayFaceInfo picBean, String sex) {
		MyFragmentForMathestFaceForRelease fragment = new MyFragmentForMathestFaceForRelease();
		Bundle args = new Bundle();
		args.putSerializable("picBean", picBean);
		args.putString("sex", sex);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mCtx = getActivity();
		// getArguments() is null unless newInstance (or another setArguments call) ran first, so
		// the fragment must be created through newInstance.
		picBean = (SimilayFaceInfo) getArguments().getSerializable("picBean");
		peopleSex = getArguments().getString("sex");
		View root = inflater.inflate(R.layout.showmatchestfaceviewpagerfram_released_lay, container, false);
		initView(root);
		// Drops the tag's last character to get the name sent to the server; for example "abc1"
		// gives "abc". An empty tag makes substring(0, -1) throw.
		String peopleName =picBean.getTag().substring(0, picBean.getTag().length()-1);
		// The request is asynchronous, so the root view is returned with an empty portrait and the
		// layers are filled in when the reply arrives.
		getPeopleDetailByName(peopleName);
		return root;
	}

	@SuppressWarnings("deprecation")
	private void initView(View root) {
		RelativeLayout showmatchestfaceviewpagerfram_released_lay_id = (RelativeLayout) root
				.findViewById(R.id.showmatchestfaceviewpagerfram_released_lay_id);
		AbViewUtil.scaleContentView(showmatchestfaceviewpagerfram_released_lay_id);

		showmatchestface_miv = (MyMatchFaceView) root
				.findViewById(R.id.showmatchestface_miv);
	}

	private void getPeopleDetailByName(String tagInfo) {
		String hostURL = "http://203.0.113.10/doMeStyleV3/getFaceInfoByPeopleName.json";

		RequestParams params = new RequestParams();
		// The name travels as a query-string parameter even though the request method is POST.
		params.addQueryStringParameter("peopleName", tagInfo);

		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST, hostURL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The reply is stored before the context check, so getPeopleInfoStr still returns
				// it after the fragment is released.
				peopleInfoStr = responseInfo.result;
				// 界面已离开 (releaseResource 之后) 就不再加载
				if (mCtx == null) return;
				// Parsing and path validation run inside this callback, so a malformed reply
				// throws from onSuccess before any layer is set.
				initPeopleData(showmatchestface_miv, peopleInfoStr);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure only a toast is shown, and the view keeps no part images. After
				// releaseResource there is no screen left to tell.
				if (mCtx != null) MyToastUtil.toastShort(mCtx, "服务器异常001");
			}
		});

	}

	public String getPeopleInfoStr() {
		return peopleInfoStr;
	}

	/**
	 * Only stores the string; it does not rebuild the paths or the view, which happens only from
	 * onSuccess.
	 */
	public void setPeopleInfoStr(String peopleInfoStr) {
		this.peopleInfoStr = peopleInfoStr;
	}

	private void getHeadDataPath(String peopleInfoStr) {
		// The pipe is escaped because split takes a regex, in which a bare "|" means alternation.
		String[] partInfo = peopleInfoStr.split("\\|");

		// Field 0 is never read, and the reply needs at least six fields, otherwise these reads
		// throw ArrayIndexOutOfBoundsException.
		String facePart = partInfo[1];
		String browPart = partInfo[2];
		String eyePart = partInfo[3];
		String nosePart = partInfo[4];
		String mouthPart = partInfo[5];

		/** 脸型 **/
		int partIndex = Integer.parseInt(facePart.split("_")[1]);
		// Each part code is "type_index". For "k2_3" the type is "k2" and the index is 3; a
		// non-numeric index makes parseInt throw.
		String partType = facePart.split("_")[0];
		// Index 1 uses the level_1 folder directly, and any other index uses a level_2 subfolder
		// named after the type. The index is followed by a literal "0". With sex "boy", "k2_3"
		// gives .../boy/normal_data/level_2/face/boy_face_k2/boy_face06_zs_k2_m1_c1_30.data, and
		// "k2_1" gives .../boy/normal_data/level_1/face/boy_face06_zs_k2_m1_c1_10.data.
		if (partIndex == 1) {
			faceDataPath = MyConfig.getZipDataPath() + datapackageName + "/" + peopleSex
					+ "/normal_data/level_1/face/"  + peopleSex
							+ "_face06_zs_" + partType + "_m1_c1_" + partIndex
								+"0.data";
		} else {
			faceDataPath = MyConfig.getZipDataPath() + datapackageName + "/" + peopleSex
					+ "/normal_data/level_2/face/" + peopleSex + "_face_" + partType + "/"
							+ peopleSex + "_face06_zs_" + partType
								+ "_m1_c1_" + partIndex + "0.data";
		}
		/** 眉毛 **/
		partIndex = Integer.parseInt(browPart.split("_")[1]);
		partType = browPart.split("_")[0];
		// Same two-level rule as the face; only the folder and the brow18 file stem differ. Eye,
		// nose and mouth below follow the same pattern with eye15, nose16 and mouth17.
		if (partIndex == 1) {
			browDataPath = MyConfig.getZipDataPath() + datapackageName + "/" + peopleSex
					+ "/normal_data/level_1/brow/"  + peopleSex
							+ "_brow18_zs_" + partType + "_m1_c1_" + partIndex
								+"0.data";
		} else {
			browDataPath = MyConfig.getZipDataPath() + datapackageName + "/" + peopleSex
					+ "/normal_data/level_2/brow/" + peopleSex + "_brow_" + partType + "/"
							+  peopleSex + "_brow18_zs_" + partType
								+ "_m1_c1_" + partIndex + "0.data";
		}
		/** 眼睛 **/
		partIndex = Integer.parseInt(eyePart.split("_")[1]);
		partType = eyePart.split("_")[0];
		if (partIndex == 1) {
			eyeDataPath = MyConfig.getZipDataPath() + datapackageName + "/" + peopleSex
					+ "/normal_data/level_1/eye/"  + peopleSex
							+ "_eye15_zs_" + partType + "_m1_c1_" + partIndex
								+"0.data";
		} else {
			eyeDataPath = MyConfig.getZipDataPath() + datapackageName + "/" + peopleSex
					+ "/normal_data/level_2/eye/" + peopleSex + "_eye_" + partType + "/"
							+  peopleSex + "_eye15_zs_" + partType
								+ "_m1_c1_" + partIndex + "0.data";
		}
		/** 鼻子 **/
		partIndex = Integer.parseInt(nosePart.split("_")[1]);
		partType = nosePart.split("_")[0];
		if (partIndex == 1) {
			noseDataPath = MyConfig.getZipDataPath() + datapackageName + "/" + peopleSex
					+ "/normal_data/level_1/nose/" + peopleSex
							+ "_nose16_zs_" + partType + "_m1_c1_" + partIndex
								+"0.data";
		} else {
			noseDataPath = MyConfig.getZipDataPath() + datapackageName + "/" + peopleSex
					+ "/normal_data/level_2/nose/" + peopleSex + "_nose_" + partType + "/"
							+  peopleSex + "_nose16_zs_" + partType
								+ "_m1_c1_" + partIndex + "0.data";
		}
		/** 嘴巴 **/
		partIndex = Integer.parseInt(mouthPart.split("_")[1]);
		partType = mouthPart.split("_")[0];
		if (partIndex == 1) {
			mouthDataPath = MyConfig.getZipDataPath() + datapackageName + "/" + peopleSex
					+ "/normal_data/level_1/mouth/" + peopleSex
							+ "_mouth17_zs_" + partType + "_m1_c1_" + partIndex
								+"0.data";
		} else {
			mouthDataPath = MyConfig.getZipDataPath() + datapackageName + "/" + peopleSex
					+ "/normal_data/level_2/mouth/" + peopleSex + "_mouth_" + partType + "/"
							+  peopleSex + "_mouth17_zs_"
								+ partType + "_m1_c1_" + partIndex + "0.data";
		}

		// All five paths are built before any is checked. A rejected path throws here, before
		// initPeopleData sets any layer, so nothing from this reply is drawn.
		faceDataPath = checkedDataPath(faceDataPath);
		browDataPath = checkedDataPath(browDataPath);
		eyeDataPath = checkedDataPath(eyeDataPath);
		noseDataPath = checkedDataPath(noseDataPath);
		mouthDataPath = checkedDataPath(mouthDataPath);
	}

	private String checkedDataPath(String path) {
		try {
			// Both sides are canonicalized so that "..", "." and symbolic links are resolved
			// before the prefix test.
			String base = new File(MyConfig.getZipDataPath() + datapackageName).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The trailing separator stops a sibling folder that shares the prefix, such as
			// datapackage_10, from passing, and it also rejects the base folder itself.
			if (!target.startsWith(base + File.separator)) {
				throw new IllegalArgumentException("Invalid part data path: " + path);
			}
		} catch (IOException e) {
			// A canonicalization failure is reported as the same unchecked exception as an
			// out-of-root path, so callers see a single failure type.
			throw new IllegalArgumentException(e);
		}
		// The path is returned as given, not in its canonical form.
		return path;
	}

	private void initPeopleData(MyMatchFaceView showmatchestface_miv, String peopleInfoStr) {
		// Every path starts out empty; in the non-"boy" branch the tie and tie-mask paths are
		// never assigned and stay empty.
		String background_dataPath = "";

		String data_hair_frontPath = "";

		String suitFrontDataPath = "";

		String shirtFrontDataPath = "";
		String shirt_mask_DataPath = "";

		String tieDataPath = "";
		String tie_mask_DataPath = "";

		String face_mask_DataPath = "";

		// 获得头部资料路径
		getHeadDataPath(peopleInfoStr);

		/***************************** 背景 ******************************/
		if (peopleSex.equals("boy")) {
			// Taken only when sex equals "boy" exactly; the test is case-sensitive, and a null sex
			// throws at the equals call above.
			background_dataPath = MyConfig.getZipDataPath() + datapackageName + "/" + peopleSex
					+ "/normal_data/level_1/background/boy_background01_zs_k1_m1_c1_1.data";

			/***************************** 头发 ******************************/
			// 头发前景路径
			data_hair_frontPath = MyConfig.getZipDataPath() + datapackageName + "/" + peopleSex
					+ "/normal_data/level_1/hair/k1/boy_hairfront20_zs_k1_m1_c1_1.data";
 
			/***************************** 衣服 **************************/
			suitFrontDataPath = MyConfig.getZipDataPath() + datapackageName + "/" + peopleSex
					+ "/normal_data/level_1/suit/boy_suitfront12_zs_k1_m1_c9_1.data";

			/***************************** 衬衣 **************************/
			// 衬衣前景路径
			shirtFrontDataPath = MyConfig.getZipDataPath() + datapackageName + "/" + peopleSex
					+ "/normal_data/level_1/shirt/boy_shirtfront07_zs_k1_m1_c1_1.data";
			/***************************** 领带 ******************************/
			// 领带前景路径
			tieDataPath = MyConfig.getZipDataPath() + datapackageName + "/" + peopleSex
					+ "/normal_data/level_1/tie/boy_tie10_zs_k1_m1_c1_1.data";

			/***************************** 脸部蒙版 ******************************/
			// 面部蒙版路径
			face_mask_DataPath = MyConfig.getZipDataPath() + datapackageName + "/" + peopleSex
					+ "/normal_data/level_1/mask/boy_mask_face_zs_k1_m1_c1_1.data";
			shirt_mask_DataPath = MyConfig.getZipDataPath() + datapackageName + "/" + peopleSex
					+ "/normal_data/level_1/mask/boy_mask_shirt_zs_k1_m1_c1_1.data";
			tie_mask_DataPath = MyConfig.getZipDataPath() + datapackageName + "/" + peopleSex
					+ "/normal_data/level_1/mask/boy_mask_tie_zs_k1_m1_c1_1.data";

		} else {
			// Any sex other than "boy" ends up here. The background still comes from the boy
			// folder, while hair, suit, shirt and masks use the current sex folder.
			background_dataPath = MyConfig.getZipDataPath() + datapackageName
					+ "/boy/normal_data/level_1/background/boy_background01_zs_k1_m1_c1_1.data";

			/***************************** 头发 ******************************/
			// 头发前景路径
			data_hair_frontPath = MyConfig.getZipDataPath() + datapackageName + "/" + peopleSex
					+ "/normal_data/level_1/hair/k1/girl_hairfront20_zs_k1_m1_c1_1.data";

			/***************************** 衣服 **************************/
			suitFrontDataPath = MyConfig.getZipDataPath() + datapackageName + "/" + peopleSex
					+ "/normal_data/level_1/suit/girl_suitfront12_zs_k1_m1_c7_1.data";

			/***************************** 衬衣 **************************/
			// 衬衣前景路径
			shirtFrontDataPath = MyConfig.getZipDataPath() + datapackageName + "/" + peopleSex
					+ "/normal_data/level_1/shirt/girl_shirtfront07_zs_k1_m1_c1_1.data";

			/***************************** 脸部蒙版 ******************************/
			// 面部蒙版路径
			face_mask_DataPath = MyConfig.getZipDataPath() + datapackageName + "/" + peopleSex
					+ "/normal_data/level_1/mask/girl_mask_face_zs_k1_m1_c1_1.data";
			shirt_mask_DataPath = MyConfig.getZipDataPath() + datapackageName + "/" + peopleSex
					+ "/normal_data/level_1/mask/girl_mask_shirt_zs_k1_m1_c1_1.data";
		}

		// The layers are set in this order, and each call decodes its files synchronously. The
		// face is set with its mask path, and the head parts use the fields that getHeadDataPath
		// filled just above.
		setCurrentPartData(1, background_dataPath, null, null);
		setCurrentPartData(9, eyeDataPath, null, null);
		setCurrentPartData(10, noseDataPath, null, null);
		setCurrentPartData(11, mouthDataPath, null, null);
		setCurrentPartData(12, browDataPath, null, null);
		setCurrentPartData(5, faceDataPath, null, face_mask_DataPath);

		// 头发后景路径
		String data_back_hair = data_hair_frontPath.replace(MyConfigForPeoplePartBean.HAIR_FRONT,
				MyConfigForPeoplePartBean.HAIR_BACK);
		// The front-to-back text swap is passed with the sex to MyStringUtil, and its result is
		// the back-hair file that is loaded.
		String right_back_hair = MyStringUtil.getRightHair_back_path(data_back_hair, peopleSex);
		setCurrentPartData(2, data_hair_frontPath, right_back_hair, null);

		// 衣服后景路径
		String data_back_suit = suitFrontDataPath.replace(MyConfigForPeoplePartBean.SUIT_FRONT,
				MyConfigForPeoplePartBean.SUIT_BACK);
		// The back path comes from a String.replace. If the front path does not contain
		// SUIT_FRONT, the back path equals the front path and the same file is decoded twice.
		setCurrentPartData(3, suitFrontDataPath, data_back_suit, null);

		// 衬衣后景路径
		String data_back_shirt = shirtFrontDataPath.replace(MyConfigForPeoplePartBean.SHIRT_FRONT,
				MyConfigForPeoplePartBean.SHIRT_BACK);
		// The shirt is the only layer given a front, a back and a mask together.
		setCurrentPartData(4, shirtFrontDataPath, data_back_shirt, shirt_mask_DataPath);

		// For a non-"boy" sex both tie arguments are empty strings.
		setCurrentPartData(6, tieDataPath, null, tie_mask_DataPath);
	}

	/**
	 * Maps a part code to view setters: 1 background, 2 hair front and back, 3 suit front and
	 * back, 4 shirt front, back and mask, 5 face and face mask, 6 tie and tie mask, 7 bow tie, 8
	 * scarf, 9 eye, 10 nose, 11 mouth, 12 brow, 13 glasses. Unknown codes do nothing. mCtx and the
	 * view must be non-null, which holds only before releaseResource.
	 */
	void setCurrentPartData(int partCode, String dataPath, String data_back_path, String data_mask) {
		Bitmap lay_bitmap;
		Bitmap mask_bitmap;
		switch (partCode) {
		case 9:
			// 加载图片
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(dataPath), true, mCtx.getApplicationContext());
			showmatchestface_miv.setLay_eye(lay_bitmap);
			break;
		case 10:
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(dataPath), true, mCtx.getApplicationContext());
			showmatchestface_miv.setLay_nose(lay_bitmap);
			break;
		case 11:
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(dataPath), true, mCtx.getApplicationContext());
			showmatchestface_miv.setLay_mouth(lay_bitmap);
			break;
		case 5:
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(dataPath), true, mCtx.getApplicationContext());
			showmatchestface_miv.setLay_face(lay_bitmap);
			// 加载蒙版
			mask_bitmap = MyImageUtil.getBitmapByDirPath(new File(data_mask), true, mCtx.getApplicationContext());
			showmatchestface_miv.setLay_face_mask(mask_bitmap);
			break;
		case 12:
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(dataPath), true, mCtx.getApplicationContext());
			showmatchestface_miv.setLay_brow(lay_bitmap);
			break;
		case 13:
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(dataPath), true, mCtx.getApplicationContext());
			showmatchestface_miv.setLay_glasses(lay_bitmap);
			break;
		case 8:
			// 前景
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(dataPath), true, mCtx.getApplicationContext());
			showmatchestface_miv.setLay_scarf_front(lay_bitmap);
			// 背景
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(dataPath), true, mCtx.getApplicationContext());
			showmatchestface_miv.setLay_scarf_back(lay_bitmap);
			break;
		case 7:
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(dataPath), true, mCtx.getApplicationContext());
			showmatchestface_miv.setLay_bowTie(lay_bitmap);
			break;
		case 6:
			// 前景
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(dataPath), true, mCtx.getApplicationContext());
			showmatchestface_miv.setLay_tie(lay_bitmap);
			// 蒙版
			mask_bitmap = MyImageUtil.getBitmapByDirPath(new File(data_mask), true, mCtx.getApplicationContext());
			showmatchestface_miv.setLay_tie_mask(mask_bitmap);
			break;
		case 4:
			// 前景
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(dataPath), true, mCtx.getApplicationContext());
			showmatchestface_miv.setLay_shirt_front(lay_bitmap);
			// 背景
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(data_back_path), true, mCtx.getApplicationContext());
			showmatchestface_miv.setLay_shirt_back(lay_bitmap);

			// 蒙版
			mask_bitmap = MyImageUtil.getBitmapByDirPath(new File(data_mask), true, mCtx.getApplicationContext());
			showmatchestface_miv.setLay_shirt_mask(mask_bitmap);
			break;
		case 3:
			// 前景
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(dataPath), true, mCtx.getApplicationContext());
			showmatchestface_miv.setLay_suit_front(lay_bitmap);
			// 背景
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(data_back_path), true, mCtx.getApplicationContext());
			showmatchestface_miv.setLay_suit_back(lay_bitmap);
			break;
		case 2:
			// 前景
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(dataPath), true, mCtx.getApplicationContext());
			showmatchestface_miv.setLay_hair_front(lay_bitmap);
			// 背景
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(data_back_path), true, mCtx.getApplicationContext());
			showmatchestface_miv.setLay_hair_back(lay_bitmap);
			break;

		case 1:
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(dataPath), true, mCtx.getApplicationContext());
			showmatchestface_miv.setLay_background(lay_bitmap);

			break;

		default:
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both onDestroy and onDetach run releaseResource. Calling it twice only assigns null
		// again, so the order of the two callbacks does not matter.
		releaseResource();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		releaseResource();
	}

	/**
	 * Clearing mCtx is what makes onSuccess and onFailure skip their work once the fragment is
	 * gone; setCurrentPartData would fail on a null context or view.
	 */
	private void releaseResource() {
		showmatchestface_miv = null;
		picBean = null;
		mCtx = null;
	}

}
