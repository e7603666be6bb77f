/*
 * A wheel adapter over a list of image files that builds one item view per file. getItem(index,
 * convertView, parent) reuses views through a ViewHolder tag. When type is neither 0 nor 5, it
 * loads the file's bitmap, keeps the right half and scales it to sizes that ImageUtil gives for
 * that type. For types 0 and 5 the image stays invisible and no file is read. The item count
 * follows the list size, and the text callback supplies no text.
 */
package com.prireren.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;
import com.prireren.util.ImageUtil;
import com.prireren.util.MyImageUtil;

import java.io.File;
import java.util.List;

public class UserPicSelectAdapter extends AbstractWheelTextAdapter {
	/**
	 * Shared by every scaleMyBitmap call and reset each time, so only one Matrix is allocated per
	 * adapter.
	 */
	Matrix matrix;
	Bitmap myScaleBitmap, bitmap;
	LayoutInflater inflater = null;
	Context mCtx;
	List<File> filePathList;
	int type = 0;

	/**
	 * Leaves filePathList null, so getItemsCount reports 0.
	 */
	public UserPicSelectAdapter(Context context) {
		super(context);
	}

	/**
	 * The inflater comes from this context and is used for every new item view.
	 */
	public UserPicSelectAdapter(Context mCtx, List<File> filePathList, int type) {
		this.mCtx = mCtx;
		this.filePathList = filePathList;
		this.type = type;
		inflater = LayoutInflater.from(mCtx);

	}

	/**
	 * Returns null for a null or empty list; an index outside the list still throws from List.get.
	 */
	public String getItem(int position) {
		if (filePathList == null || filePathList.size() == 0) {
			return null;
		} else {

			return filePathList.get(position).getPath();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		RelativeLayout view = (RelativeLayout) convertView;
		// The visibility rule below runs only when a view is inflated; recycled views keep theirs,
		// which stays consistent because type is fixed per adapter.
		if (view == null) {
			view = (RelativeLayout) inflater.inflate(R.layout.image_item_xml,
					null);

			AbViewUtil.scaleContentView((RelativeLayout) view
					.findViewById(R.id.image_item_xml_id));

			mHolder = new ViewHolder();
			mHolder.item_img = (ImageView) view.findViewById(R.id.item_img);

			mHolder.item_img.setVisibility(View.INVISIBLE);
			if (type != 0 && 5 != type) {
				mHolder.item_img.setVisibility(View.VISIBLE);
			} else {
				mHolder.item_img.setVisibility(View.INVISIBLE);
			}

			view.setTag(mHolder);
		} else {

			mHolder = (ViewHolder) view.getTag();
		}

		// type 既不是0也不是5时设置bitmap
		if (type != 0 && 5 != type) {
			String temStr = getItem(index);
			bitmap =MyImageUtil.getBitmapByDirPath(new File(temStr), true, mCtx.getApplicationContext());
			// 按比例缩放
			bitmap = scaleMyBitmap(bitmap);
			// If loading or scaling yields null, a recycled view keeps its previous image.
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
		// Example: a 200×300 source with target sizes 100×150 gives scales of 0.5 and 0.5. The
		// crop starts at x = 100 and is 100 wide and tempPicHeight tall, so the result is about 50
		// wide. tempPicHeight must not exceed the source height, or Bitmap.createBitmap throws.
		if (bitmap == null) {
			return null;
		}
		int with = bitmap.getWidth();
		int height = bitmap.getHeight();
		float tempWith = ImageUtil.getItemWithtDynamic(mCtx, type);
		float tempHeight = ImageUtil.getItemHeightDynamic(mCtx, type);

		if (matrix == null) {
			matrix = new Matrix();
		}
		matrix.reset();
		float scaleWith = tempWith / with;
		float scaleHeight = tempHeight / height;
		matrix.postScale(scaleWith, scaleHeight);
		int tempPicHeight = (int) ImageUtil.getPicHeightDynamic(type, height);
		// 截取原图右半部分并缩放
		myScaleBitmap = Bitmap.createBitmap(bitmap, with
				/ 2, 0, with
				/ 2, tempPicHeight, matrix,
				true);

		return myScaleBitmap;
	}

	void test() {
	}

	@Override
	public int getItemsCount() {

		// A null list counts as empty, matching getItem's null return.
		return filePathList == null ? 0 : filePathList.size();
	}

	/**
	 * Returns no text because items are shown as image views built in getItem.
	 */
	@Override
	protected CharSequence getItemText(int index) {

		return null;
	}

}
