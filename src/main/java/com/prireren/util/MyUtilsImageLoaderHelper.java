/*
 * A lazily built shared helper that wraps one xUtils BitmapUtils, set up with a placeholder and
 * failure image, RGB_565 bitmaps, a disk cache and a two-hour cache expiry. display hands each
 * load a CustomBitmapLoadCallBack, whose completion handler places the bitmap in the view.
 */
package com.prireren.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.by.doudouApp.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

/**
 * 基于xUtils BitmapUtils的图片加载单例，带磁盘缓存
 */
public class MyUtilsImageLoaderHelper {
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			android.R.color.transparent);
	private static BitmapUtils bitmapUtils;
	private static MyUtilsImageLoaderHelper myUtilsImageLoaderHelper;

	/**
	 * Only the first call's context builds BitmapUtils, and later contexts are ignored. This
	 * method must run before display, which reads the static bitmapUtils.
	 */
	public static MyUtilsImageLoaderHelper getMyUtilsImageLoaderHelperInstance(
			Context mCtx) {
		if (myUtilsImageLoaderHelper == null) {
			myUtilsImageLoaderHelper = new MyUtilsImageLoaderHelper();
			bitmapUtils = new BitmapUtils(mCtx);
			// 设置加载过程中的图片
			bitmapUtils
					.configDefaultLoadingImage(R.drawable.randomp1);
			// 设置图片加载失败的图片
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.randomp1);
			// 设置图片质量
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			// 开启磁盘缓存
			bitmapUtils.configDiskCacheEnabled(true);
			// 设置默认缓存过期时间（2小时）
			bitmapUtils.configDefaultCacheExpiry(7200000L);
		}
		return myUtilsImageLoaderHelper;
	}

	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		// Wrapping the bitmap with the view's resources makes the drawable scale for the screen
		// density of that view.
		Drawable drawable = new BitmapDrawable(imageView.getResources(),
				bitmap);
		imageView.setImageDrawable(drawable);
	}

	public void display(ImageView container, String url) {
		bitmapUtils.display(container, url,
				new CustomBitmapLoadCallBack());
	}

	/** 图片加载回调 */
	public class CustomBitmapLoadCallBack extends
			DefaultBitmapLoadCallBack<ImageView> {
		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			fadeInDisplay(container, bitmap);
		}

		/**
		 * Overriding without calling super makes progress and failure callbacks do nothing here.
		 */
		@Override
		public void onLoading(ImageView container, String uri,
				BitmapDisplayConfig config, long total, long current) {
		}

		@Override
		public void onLoadFailed(ImageView container, String uri,
				Drawable drawable) {
		}
	}
}
