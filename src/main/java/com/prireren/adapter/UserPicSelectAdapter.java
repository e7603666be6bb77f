package com.prireren.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;
import com.prireren.util.MyDeviceInforHelper;
import com.prireren.util.MyImageUtil;

import java.io.File;
import java.util.List;

/**
 * Wheel adapter showing images from a file list. type picks the target size and crop, and types 0
 * and 5 show no image.
 */
public class UserPicSelectAdapter extends AbstractWheelTextAdapter {
	Matrix matrix;
	Bitmap myScaleBitmap, bitmap;
	LayoutInflater inflater = null;
	Context mCtx;
	List<File> filePathList;
	int type = 0;

	public UserPicSelectAdapter(Context context) {
		super(context);
	}

	/**
	 * The one-argument constructor leaves the list null, so its item count is 0.
	 */
	public UserPicSelectAdapter(Context mCtx, List<File> filePathList, int type) {
		this.mCtx = mCtx;
		this.filePathList = filePathList;
		this.type = type;
		inflater = LayoutInflater.from(mCtx);

	}

	/**
	 * Returns null for a null or empty list. Otherwise position must be within the list size.
	 */
	public String getItem(int position) {
		if (filePathList == null || filePathList.size() == 0) {
			return null;
		} else {

			return filePathList.get(position).getPath();
		}
	}

	@TargetApi(12)
	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// A recycled view must be a RelativeLayout whose tag holds a ViewHolder.
		RelativeLayout view = (RelativeLayout) convertView;
		if (view == null) {
			view = (RelativeLayout) inflater.inflate(R.layout.image_item_xml,
					null);

			AbViewUtil.scaleContentView((RelativeLayout) view
					.findViewById(R.id.image_item_xml_id));

			mHolder = new ViewHolder();
			mHolder.item_img = (ImageView) view.findViewById(R.id.item_img);

			mHolder.item_img.setVisibility(View.INVISIBLE);
			// Visibility is only decided at inflation. Reused views keep it, since type is only
			// set in the constructor.
			if (type != 0 && 5 != type) {
				mHolder.item_img.setVisibility(View.VISIBLE);
			} else {
				mHolder.item_img.setVisibility(View.INVISIBLE);
			}

			view.setTag(mHolder);
		} else {

			mHolder = (ViewHolder) view.getTag();
		}

		// type 이 0 도 아니고 5 도 아닌 경우 bitmap을 세팅한다.
		if (type != 0 && 5 != type) {
			String temStr = getItem(index);
			bitmap =MyImageUtil.getBitmapByDirPath(new File(temStr), true, mCtx.getApplicationContext());
			// 按比例缩放
			bitmap = scaleMyBitmap(bitmap);
			if (bitmap != null) {
				mHolder.item_img.setImageBitmap(bitmap);
			}
			
		}
		return view;
	}

	static class ViewHolder {

		ImageView item_img;

	}

	/**
	 * 处理bitmap 按比例缩放
	 * 
	 * @param bitmap
	 * @return 修改过的Bitmap
	 */
	private Bitmap scaleMyBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int with = bitmap.getWidth();
		int height = bitmap.getHeight();
		float tempWith = getItemWithtDynamic(type);
		float tempHeight = getItemHeightDynamic(type);

		if (matrix == null) {
			matrix = new Matrix();
		}
		matrix.reset();
		// Each axis is scaled on its own, so the aspect ratio is not kept. scaleWith uses the full
		// width while only half is cropped, so the output is about tempWith / 2 wide.
		float scaleWith = tempWith / with;
		float scaleHeight = tempHeight / height;
		matrix.postScale(scaleWith, scaleHeight);
		int tempPicHeight = (int) getPicHeightDynamic(type, height);
		// 截取原图右半部分并缩放
		myScaleBitmap = Bitmap.createBitmap(bitmap, with
				/ 2, 0, with
				/ 2, tempPicHeight, matrix,
				true);

		return myScaleBitmap;
	}

	/**
	 * 以 720 宽度为基准 根据 type 获取适配当前屏幕的宽度值
	 * 
	 * @param type
	 * @return
	 */
	@SuppressWarnings("static-access")
	private float getItemWithtDynamic(int type) {
		// Widths are on a 720-wide reference. Unknown types give 0.
		float itemWith = 0.0f;
		switch (type) {
		case 0:
			itemWith = MyDeviceInforHelper.getValues_x(mCtx,
					720);
			break;
		case 1:
			itemWith = MyDeviceInforHelper.getValues_x(mCtx,
					400);
			break;
		case 2:
			itemWith = MyDeviceInforHelper.getValues_x(mCtx,
					220);
			break;
		case 3:
			itemWith = MyDeviceInforHelper.getValues_x(mCtx,
					322);
			break;
		case 4:
			itemWith = MyDeviceInforHelper.getValues_x(mCtx,
					430);
			break;
		case 5:
			itemWith = MyDeviceInforHelper.getValues_x(mCtx,
					720);
			break;
		default:
			break;
		}
		return itemWith;
	}

	/**
	 * 以 1280 高度为基准 根据 type 获取适配当前屏幕的高度值
	 * 
	 * @param type
	 * @return
	 */
	@SuppressWarnings("static-access")
	private float getItemHeightDynamic(int type) {
		float itemHeight = 0.0f;
		switch (type) {
		case 0:
			itemHeight = MyDeviceInforHelper.getValues_y(mCtx,
					1280);
			break;
		case 1:
			itemHeight = MyDeviceInforHelper.getValues_y(mCtx,
					112);
			break;
		case 2:
			itemHeight = MyDeviceInforHelper.getValues_y(mCtx,
					245);
			break;
		case 3:
			itemHeight = MyDeviceInforHelper.getValues_y(mCtx,
					150);
			
			break;
		case 4:
			itemHeight = MyDeviceInforHelper.getValues_y(mCtx,
					80);
			break;
		case 5:
			itemHeight = MyDeviceInforHelper.getValues_y(mCtx,
					1280);
			break;
		default:
			break;
		}
		return itemHeight;
	}

	/**
	 * 根据 type 获取截取原图的高度值
	 * 
	 * @param type
	 * @param height 原图高度
	 * @return
	 */
	private float getPicHeightDynamic(int type, int height) {
		// The fraction of source height kept from the top. 0.6640625 is 850/1280 and 0.4609375 is
		// 590/1280, while types 1 to 4 keep the full height.
		float tempValue = 0.0f;
		switch (type) {
		case 0:
			float scaleFace = 0.6640625f;
			tempValue = height * scaleFace;
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			tempValue = height;
			break;
		case 5:
			float scale = 0.4609375f;
			tempValue = height * scale;
			break;

		default:
			break;
		}
		return tempValue;
	}

	void test() {
	}

	@Override
	public int getItemsCount() {

		// A null list counts as empty.
		return filePathList == null ? 0 : filePathList.size();
	}

	@Override
	protected CharSequence getItemText(int index) {

		// Items are images only, so no text is supplied.
		return null;
	}

}
