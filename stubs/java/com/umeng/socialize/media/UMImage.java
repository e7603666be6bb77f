/*
 * Stand-in for the Umeng social SDK (sign-in and share), written from this app's callers. No
 * platform account exists on this machine unless a test gives one through
 * UMServiceFactory.standInAccount; without one, authorisation reports an error and sharing fails.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** 要分享的图片 */
public class UMImage {

	private final Bitmap bitmap;

	/**
	 * Only a Bitmap is accepted and the context is ignored, while Umeng's UMImage can also be
	 * built from a URL, a file or a resource id.
	 */
	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
