/*
 * Draws a single bitmap through one Matrix that builds up over time, clipped to the left half of
 * the window. The scale, rotate and translate setters change that same matrix in place, so their
 * effects stack and their order matters. Only setmBitmap triggers a redraw, so a matrix change
 * shows on the next draw.
 */
package com.prireren.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.prireren.util.MyDeviceInforHelper;

/***
 * 按矩阵缩放、旋转、平移后绘制图片，只显示左半屏
 * 
 */
public class MyScaleImageViewNew extends RelativeLayout {

	Context context;
	Paint mPaint;
	private Bitmap mBitmap;
	Matrix matrix;

	public MyScaleImageViewNew(Context context) {
		super(context);
		initResour(context);
	}

	public MyScaleImageViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResour(context);
	}

	public MyScaleImageViewNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResour(context);
	}

	private void initResour(Context context) {
		this.context = context;
		this.setFocusable(true);
		this.setBackgroundColor(Color.TRANSPARENT);
		matrix = new Matrix();
		mPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public Bitmap getmBitmap() {
		return mBitmap;
	}

	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
		invalidate();
	}

	/**
	 * preScale applies the scale in bitmap space, before any rotation or translation already in
	 * the matrix. Repeated calls multiply: scaling by 2 and then by 1.5 gives 3.
	 */
	public void setmBitmapScale(float scaleX, float scaleY) {
		matrix.preScale(scaleX, scaleY);
	}

	public void setmRotation(float degrees) {

		// The rotation is about the canvas origin (0,0), not the bitmap's centre, and is applied
		// after the existing transforms.
		matrix.postRotate(degrees);
	}

	/**
	 * The shift is added to any earlier translation, in canvas pixels, after scale and rotation.
	 */
	public void setmTranslate(float locationX, float locationY) {
		matrix.postTranslate(locationX, locationY);
	}

	@Override
	protected void onDraw(Canvas mCanvas) {
		super.onDraw(mCanvas);
		mCanvas.drawColor(Color.TRANSPARENT);
		if (mBitmap != null) {
			
			// The clip spans half the window width and its full height. On a window 1080 wide,
			// only x from 0 to 540 shows, whatever the matrix places beyond that.
			int with = MyDeviceInforHelper.getWindowWidth(this.context)/2;
			int heght = MyDeviceInforHelper.getWindowHeigh(context);
			// save and restore keep the clip to this draw only.
			mCanvas.save();
			mCanvas.clipRect(0, 0, with, heght);
			mCanvas.drawBitmap(mBitmap, matrix, mPaint);
			
			mCanvas.restore();
		}

	}

}
