/*
 * A view-pager page that assembles a layered figure from image files whose paths come from a
 * serializable bean. newInstance puts the bean in the arguments Bundle. onCreateView reads it
 * back, inflates and scales the layout, then calls setCurrentPartData for part codes 1 to 13. Each
 * call loads one or more bitmaps through MyImageUtil and passes them to the matching
 * MyMatchFaceView setter. Finally setTextExplain derives an explanation-image path from the
 * hair-front file name and either shows that image or hides its view. The page position is kept
 * across re-creation through onSaveInstanceState and onCreateView under KEY_CONTENT.
 */
package com.prireren.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;
import com.prireren.bean.FindSomeFunFacePartNameBean;
import com.prireren.bean.MyConfig;
import com.prireren.util.MyImageUtil;
import com.prireren.widget.MyMatchFaceView;

import java.io.File;

public class FindSomeFunViewpagerFragment extends Fragment {
	/**
	 * Bundle key for mPosition, written in onSaveInstanceState and read back in onCreateView.
	 */
	private static final String KEY_CONTENT = "FindSomeFunViewpagerFragment:Position";

	/**
	 * Set by newInstance but not stored in the arguments, so after re-creation only the
	 * saved-state copy restores it.
	 */
	private int mPosition;
	private View root;

	Activity activity;
	// 数据包名
	String pacakegeName = "datapackage_1";
	/**
	 * Read from the arguments in onCreateView; every path used by setCurrentPartData and
	 * setTextExplain comes from it.
	 */
	FindSomeFunFacePartNameBean findSomeFunFacePartNameBean;

	/**
	 * Receives every loaded layer bitmap; it is null before onCreateView and after onDestroy, so
	 * setCurrentPartData only works between those two.
	 */
	MyMatchFaceView findSomefun_MathchFaceView;

	/**
	 * 是否已经加载过一次
	 */
	private boolean mHasLoadedOnce=false;

	/**
	 * Shows the hair explanation image, or is set to GONE when that image cannot be shown.
	 */
	ImageView txtexplainImg;

	/**
	 * The bean goes into the arguments Bundle, so a fragment that the system re-creates still has
	 * it; onCreateView reads it back and takes the activity from getActivity().
	 */
	public static FindSomeFunViewpagerFragment newInstance(
			FindSomeFunFacePartNameBean findSomeFunFacePartNameBean,
			int position, Activity activity) {
		FindSomeFunViewpagerFragment f = new FindSomeFunViewpagerFragment();
		f.mPosition = position;
		Bundle args = new Bundle();
		args.putSerializable("bean", findSomeFunFacePartNameBean);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the view reference when the fragment is destroyed, so any later setCurrentPartData
		// call would hit a null view.
		findSomefun_MathchFaceView = null;

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The flag changes only when the fragment is already visible and is being shown to the
		// user, and only on the first such call.
		if (isVisible() && isVisibleToUser) {
			if (!mHasLoadedOnce) {
				mHasLoadedOnce = true;
			}

		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Marks the page as visible to the user once its activity exists, before the superclass
		// handles onActivityCreated.
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The position is restored only when saved state holds the key; otherwise the value from
		// newInstance stays.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mPosition = savedInstanceState.getInt(KEY_CONTENT);

		}

		activity = getActivity();
		// Requires the fragment to have been built by newInstance; without an arguments Bundle,
		// getArguments() is null and this line throws.
		findSomeFunFacePartNameBean = (FindSomeFunFacePartNameBean) getArguments().getSerializable("bean");

		root = inflater.inflate(R.layout.find_somfun_viewpager_item_lay,
				container, false);

		// Runs AbViewUtil's scaling on the inflated root layout before the child views are looked
		// up.
		AbViewUtil.scaleContentView((RelativeLayout) root
				.findViewById(R.id.find_somfun_viewpager_item_lay_id));

		findSomefun_MathchFaceView = (MyMatchFaceView) root
				.findViewById(R.id.findSomefun_MathchFaceView);
		txtexplainImg = (ImageView) root.findViewById(R.id.txtexplainImg);
		
		// Loads the layers in part-code order 1 to 13; each code selects one case in
		// setCurrentPartData.
		setCurrentPartData(1,
				4113);// 设置背景
		setCurrentPartData(2,
				4113);// 设置头发
		setCurrentPartData(3,
				4113);// 设置衣服
		setCurrentPartData(4,
				4113);// 设置外套
		setCurrentPartData(5,
				4113);// 设置脸部
		setCurrentPartData(6,
				4113);// 设置领带
		setCurrentPartData(7,
				4113);// 设置蝴蝶节
		setCurrentPartData(8,
				4113);// 设置围巾
		setCurrentPartData(9,
				4113);// 设置眼睛
		setCurrentPartData(10,
				4113);// 设置鼻子
		setCurrentPartData(11,
				4113);// 设置嘴
		setCurrentPartData(12,
				4113);// 设置眉毛
		setCurrentPartData(13,
				4113);// 设置眼镜

		// The hair-front file is used only for its name, from which setTextExplain takes the
		// character before the extension.
		File hairFront = new File(
				findSomeFunFacePartNameBean.getHairFrontDataPath());
		if (hairFront != null) {

			setTextExplain(hairFront);
		}

		return root;

	}

	/**
	 * Dispatches on partCode; codes outside 1 to 13 match no case and change nothing. Each case
	 * builds a File from a bean path, loads it with MyImageUtil.getBitmapByDirPath(file, true,
	 * application context) and passes the result to a view setter. No null check is made, so a
	 * setter receives whatever the loader returns.
	 */
	void setCurrentPartData(int partCode, int directCode) {

		// Reused for the front and then the back layer; the first bitmap has already been handed
		// to the view before the variable is overwritten.
		Bitmap lay_bitmap;
		Bitmap mask_bitmap;
		switch (partCode) {
		case 1:
			// 设置背景
			lay_bitmap = MyImageUtil
					.getBitmapByDirPath(new File(
							findSomeFunFacePartNameBean
									.getBackgroundDataPath()), true,
							activity.getApplicationContext());

			findSomefun_MathchFaceView.setLay_background(lay_bitmap);
			break;
		// Hair is two layers, front and back, loaded from separate paths.
		case 2:
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
					findSomeFunFacePartNameBean.getHairFrontDataPath()), true,
					activity.getApplicationContext());

			findSomefun_MathchFaceView.setLay_hair_front(lay_bitmap);
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
					findSomeFunFacePartNameBean.getHairBackDataPath()), true,
					activity.getApplicationContext());

			findSomefun_MathchFaceView.setLay_hair_back(lay_bitmap);

			break;
		case 3:
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
					findSomeFunFacePartNameBean.getSuitFrontDataPath()), true,
					activity.getApplicationContext());

			findSomefun_MathchFaceView.setLay_suit_front(lay_bitmap);
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
					findSomeFunFacePartNameBean.getSuitBackDataPath()), true,
					activity.getApplicationContext());

			findSomefun_MathchFaceView.setLay_suit_back(lay_bitmap);
			break;
		// Part 4 is the only case with three images: front, back and a mask.
		case 4:
			// 设置衬衫
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
					findSomeFunFacePartNameBean.getShirtFrontDataPath()), true,
					activity.getApplicationContext());

			findSomefun_MathchFaceView.setLay_shirt_front(lay_bitmap);
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
					findSomeFunFacePartNameBean.getShirtBackDataPath()), true,
					activity.getApplicationContext());

			findSomefun_MathchFaceView.setLay_shirt_back(lay_bitmap);
			mask_bitmap = MyImageUtil.getBitmapByDirPath(
					(new File(findSomeFunFacePartNameBean.getShirt_mask_DataPath())),
					true, activity.getApplicationContext());

			findSomefun_MathchFaceView.setLay_shirt_mask(mask_bitmap);
			break;
		// The face image and its mask are loaded from separate bean paths and set as separate
		// layers.
		case 5:
			// 设置脸
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
					findSomeFunFacePartNameBean.getFaceDataPath()), true,
					activity.getApplicationContext());

			findSomefun_MathchFaceView.setLay_face(lay_bitmap);

			mask_bitmap = MyImageUtil.getBitmapByDirPath(
					(new File(findSomeFunFacePartNameBean.getFace_mask_DataPath())),
					true,activity. getApplicationContext());

			findSomefun_MathchFaceView.setLay_face_mask(mask_bitmap);
			break;
		case 6:
			// 设置领带
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
					findSomeFunFacePartNameBean.getTieDataPath()), true,
					activity.getApplicationContext());

			findSomefun_MathchFaceView.setLay_tie(lay_bitmap);
			mask_bitmap = MyImageUtil
					.getBitmapByDirPath(
							(new File(
									findSomeFunFacePartNameBean.getTie_mask_DataPath())),
							true, activity.getApplicationContext());

			findSomefun_MathchFaceView.setLay_tie_mask(mask_bitmap);
			break;
		case 7:
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
					findSomeFunFacePartNameBean.getBowtieDataPath()), true,
					activity.getApplicationContext());

			findSomefun_MathchFaceView.setLay_bowTie(lay_bitmap);
			break;

		// The scarf, like hair and suit, is split into front and back layers.
		case 8:
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(findSomeFunFacePartNameBean.getScarfFrontDataPath()), true,activity.getApplicationContext());
			findSomefun_MathchFaceView.setLay_scarf_front(lay_bitmap);
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(findSomeFunFacePartNameBean.getScarfBackDataPath()), true,activity.getApplicationContext());
			findSomefun_MathchFaceView.setLay_scarf_back(lay_bitmap);
			break;
		case 9:

			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
					findSomeFunFacePartNameBean.getEyeDataPath()), true,
					activity.getApplicationContext());

			findSomefun_MathchFaceView.setLay_eye(lay_bitmap);
			break;
		case 10:
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
					findSomeFunFacePartNameBean.getNoseDataPath()), true,
					activity.getApplicationContext());

			findSomefun_MathchFaceView.setLay_nose(lay_bitmap);
			break;
		case 11:
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
					findSomeFunFacePartNameBean.getMouthDataPath()), true,
					activity.getApplicationContext());

			findSomefun_MathchFaceView.setLay_mouth(lay_bitmap);
			break;
		case 12:
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
					findSomeFunFacePartNameBean.getBrowDataPath()), true,
					activity.getApplicationContext());

			findSomefun_MathchFaceView.setLay_brow(lay_bitmap);
			break;
		case 13:
			lay_bitmap = MyImageUtil.getBitmapByDirPath(new File(
					findSomeFunFacePartNameBean.getGlassesDataPath()), true,
					activity.getApplicationContext());

			findSomefun_MathchFaceView.setLay_glasses(lay_bitmap);
			break;

		}
	}

	/**
	 * 根据头发图片文件名的最后一个字符拼出说明图片的路径并显示
	 * 
	 * @param file
	 */
	private void setTextExplain(File file) {
		if (file != null) {
			// Needs a dot in the name with at least one character before it; otherwise idx - 1 is
			// negative and charAt throws. For example, "hair_3.data" gives idx 6 and index '3', so
			// the path ends in "/<sex>/txtforpic/<sex>_txtforhair_3.data".
			int idx = file.getName().lastIndexOf(".");
			char index = file.getName().charAt(idx - 1);
			
			// textExplain
			
			String txtImg = MyConfig.getZipDataPath()
					+ pacakegeName
					+ "/"
					+ findSomeFunFacePartNameBean.getSex()
					+ "/txtforpic/"
					+ findSomeFunFacePartNameBean.getSex() + "_txtforhair_"
					+ index + ".data";
			
		
			// Uses getActivity() directly rather than the cached activity field.
			Bitmap bitmapForTxtShowImg = MyImageUtil.getBitmapByDirPath(new File(txtImg), true, getActivity().getApplicationContext());

			// The image is shown only if both the bitmap and the view exist; otherwise any loaded
			// bitmap is recycled and the view is hidden.
			if (bitmapForTxtShowImg != null && txtexplainImg != null) {
				txtexplainImg.setImageBitmap(bitmapForTxtShowImg);
			} else {
				releaseBitmap(bitmapForTxtShowImg);
				txtexplainImg.setVisibility(View.GONE);
			}

		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the position so onCreateView can restore it when the fragment is re-created.
		outState.putInt(KEY_CONTENT, mPosition);

	}

	/**
	 * Ignores null or already-recycled bitmaps; otherwise it recycles the bitmap and then asks the
	 * runtime to run garbage collection.
	 */
	public void releaseBitmap(Bitmap btimap) {
		if (btimap != null && !btimap.isRecycled()) {

			btimap.recycle();
			System.gc();

		}

	}

	/**
	 * Returns the fragment's current view from getView(), not the root field that setRoot writes.
	 */
	public View getRoot() {
		return getView();
	}

	public void setRoot(View root) {
		this.root = root;
	}

}
