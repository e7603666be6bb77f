/*
 * Builds a figure from up to twenty optional bitmap layers, painted back to front in a fixed order
 * each time onDraw runs. Each layer is stretched into a rectangle from MyShowArrayUtil, and null
 * or recycled layers are skipped. The shirt front, face and tie layers are each drawn into their
 * own offscreen layer with an optional mask, so that only the part under the mask's opaque pixels
 * remains. Every setter stores its bitmap and calls postInvalidate. A touch-down is sorted into
 * one of three vertical bands, and that band is reported to the touch listener.
 */
package com.prireren.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.prireren.util.MyDeviceInforHelper;
import com.prireren.util.MyShowArrayUtil;

public class MyMatchFaceView extends RelativeLayout {
/**
 * Each bitmap is kept by reference, not copied. A caller that later recycles one simply makes that
 * layer disappear on the next draw.
 */
private Bitmap lay_background, lay_hair_back, lay_scarf_back, lay_suit_back,
		lay_shirt_back, lay_face, lay_shirt_front, lay_shirt_mask,
		lay_face_mask, lay_tie, lay_tie_mask, lay_suit_front, lay_bowTie,
		lay_scarf_front, lay_eye, lay_nose, lay_mouth, lay_brow, lay_glasses,
		lay_hair_front;

private Context context;
private Paint myPaint;
/**
 * DST_IN keeps what is already in the layer, scaled by the source's alpha. Drawing a mask with it
 * cuts the layer below it to the mask's shape.
 */
private Xfermode xfermode_in;
/**
 * These are the flags handed to every saveLayer call in reRawMyView, so each masked part gets a
 * separate, fully alpha-capable layer.
 */
private int LAYER_FLAGS = Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
		| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
		| Canvas.CLIP_TO_LAYER_SAVE_FLAG;

/**************************************************************************
 * 触摸事件
 **************************************************************************/
 private MyFaceViewTouchListener myFaceTouchListener;

public MyFaceViewTouchListener getMyFaceTouchListener() {
	return myFaceTouchListener;
}

public void setMyFaceTouchListener(
		MyFaceViewTouchListener myFaceTouchListener) {
	this.myFaceTouchListener = myFaceTouchListener;
}

/**
 * partCode is always 1, 2 or 3, as returned by caculateTouchWhichPart. x and y are the touch
 * position in view coordinates, truncated to int.
 */
public interface MyFaceViewTouchListener {
	public void sendToucheInfo(int partCode, int x, int y);
}
/************* 触摸事件end **********************************************************************************************/
public MyMatchFaceView(Context context) {
	super(context);
	init(context);
}

public MyMatchFaceView(Context context, AttributeSet attrs) {
	super(context, attrs);
	init(context);
}

public MyMatchFaceView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	init(context);
}

@SuppressLint("InflateParams")
private void init(Context context) {
	this.context = context;
	setFocusable(true);
	// Setting a background, even a transparent one, also stops this ViewGroup from skipping
	// onDraw, which it would do by default.
	setBackgroundColor(Color.TRANSPARENT);
	// A single Paint is shared by every draw call, so any Xfermode set on it has to be cleared
	// afterwards.
	myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	xfermode_in = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
}

@Override
protected void onDraw(Canvas mCanvas) {
	super.onDraw(mCanvas);
	reDrawMyView(mCanvas);
}

/**
 * Order is z-order: each later drawBitmap covers the earlier ones. For example, the face comes
 * after the shirt front and the glasses after the eyes, so moving a block changes what hides what.
 */
private void reDrawMyView(Canvas mCanvas) {
	// 绘制背景_0,没有遮罩层
	if (lay_background != null && !lay_background.isRecycled()) {
		mCanvas.drawBitmap(lay_background, null,
				MyShowArrayUtil.getRectF_bacground(context), myPaint);
	}
	// 绘制头发_back_1，一般没有遮罩层
	if (lay_hair_back != null && !lay_hair_back.isRecycled()) {
		mCanvas.drawBitmap(lay_hair_back, null,
				MyShowArrayUtil.getRectF_hair_back(context), myPaint);
	}
	// 绘制围脖_back_2，一般没有遮罩层
	if (lay_scarf_back != null && !lay_scarf_back.isRecycled()) {
		mCanvas.drawBitmap(lay_scarf_back, null,
				MyShowArrayUtil.getRectF_scarf_back(context), myPaint);
	}
	// 绘制西装_back_3,哦，有可能没有
	if (lay_suit_back != null && !lay_suit_back.isRecycled()) {

		mCanvas.drawBitmap(lay_suit_back, null,
				MyShowArrayUtil.getRectF_suit_back(context), myPaint);

	}
	// 衬衣_back_4,一般没有遮罩层
	if (lay_shirt_back != null && !lay_shirt_back.isRecycled()) {
		mCanvas.drawBitmap(lay_shirt_back, null,
				MyShowArrayUtil.getRectF_shirt_back(context), myPaint);

	}

	// 前景衬衣_front_5
	if (lay_shirt_front != null && !lay_shirt_front.isRecycled()) {
		// The offscreen layer covers the whole window, so the DST_IN mask below only touches this
		// shirt pixel data. Drawn straight onto the canvas, the mask would also cut away the
		// background and back layers already drawn.
		mCanvas.saveLayer(0, 0,
				MyDeviceInforHelper.getWindowWidth(context
						.getApplicationContext()), MyDeviceInforHelper
						.getWindowHeigh(context.getApplicationContext()),
				myPaint, LAYER_FLAGS);
		mCanvas.drawBitmap(lay_shirt_front, null,
				MyShowArrayUtil.getRectF_shirt_front(context), myPaint);
		// 衬衣前景遮罩层_front_6
		if (lay_shirt_mask != null
				&& !lay_shirt_mask.isRecycled()) {
			// The mode is set only for the mask draw and reset right after, so later layers drawn
			// with the shared paint use normal source-over blending.
			myPaint.setXfermode(xfermode_in);
			mCanvas.drawBitmap(lay_shirt_mask,
					null,
					MyShowArrayUtil.getRectF_shirt_mask(context), myPaint);
			myPaint.setXfermode(null);
		}
		// restore merges the masked layer onto the canvas, on top of the layers below it. Without
		// a mask, the shirt front appears unmasked.
		mCanvas.restore();
	}

	// 脸_front_7
	if (lay_face != null && !lay_face.isRecycled()) {
		// This is the same save, draw, mask and restore pattern as the shirt, applied to the face
		// with its own mask rectangle.
		mCanvas.saveLayer(0, 0,
				MyDeviceInforHelper.getWindowWidth(context
						.getApplicationContext()), MyDeviceInforHelper
						.getWindowHeigh(context.getApplicationContext()),
				myPaint, LAYER_FLAGS);
		mCanvas.drawBitmap(lay_face,
				null, MyShowArrayUtil.getRectF_face(context), myPaint);
		// 脸_front_8
		if (lay_face_mask != null && !lay_face_mask.isRecycled()) {

			myPaint.setXfermode(xfermode_in);
			mCanvas.drawBitmap(lay_face_mask,
					null,
					MyShowArrayUtil.getRectF_face_mask(context), myPaint);
			myPaint.setXfermode(null);
		}
		mCanvas.restore();
	}
	// 领带_front_9
	if (lay_tie != null && !lay_tie.isRecycled()) {
		mCanvas.saveLayer(0, 0,
				MyDeviceInforHelper.getWindowWidth(context
						.getApplicationContext()), MyDeviceInforHelper
						.getWindowHeigh(context.getApplicationContext()),
				myPaint, LAYER_FLAGS);
		mCanvas.drawBitmap(lay_tie, null, MyShowArrayUtil.getRectF_tie(context),
				myPaint);
		// 领带遮罩层_front_10
		if (lay_tie_mask != null && !lay_tie_mask.isRecycled()) {
			myPaint.setXfermode(xfermode_in);
			// The tie mask is stretched into the same rectangle as the tie itself, taken from
			// getRectF_tie.
			mCanvas.drawBitmap(lay_tie_mask, null,
					MyShowArrayUtil.getRectF_tie(context), myPaint);
			myPaint.setXfermode(null);
		}
		mCanvas.restore();
	}
	// 西装前景_front_11
	if (lay_suit_front != null && !lay_suit_front.isRecycled()) {
		// From here to the end, layers are drawn straight onto the canvas with no mask.
		mCanvas.drawBitmap(lay_suit_front,
				null, MyShowArrayUtil.getRectF_suit_front(context), myPaint);
	}
	// 脖子前景_front_12
	if (lay_bowTie != null && !lay_bowTie.isRecycled()) {
		mCanvas.drawBitmap(lay_bowTie, null,
				MyShowArrayUtil.getRectF_bowTie(context), myPaint);
	}
	// 围脖前景_front_13
	if (lay_scarf_front != null && !lay_scarf_front.isRecycled()) {
		mCanvas.drawBitmap(lay_scarf_front,
				null, MyShowArrayUtil.getRectF_scarf_front(context),
				myPaint);
	}
	// 眼睛_front_14
	if (lay_eye != null && !lay_eye.isRecycled()) {
		mCanvas.drawBitmap(lay_eye, null,
				MyShowArrayUtil.getRectF_eye(context), myPaint);
	}
	// 鼻子_front_15
	if (lay_nose != null && !lay_nose.isRecycled()) {
		mCanvas.drawBitmap(lay_nose, null,
				MyShowArrayUtil.getRectF_nose(context), myPaint);
	}
	// 嘴吧_front_16
	if (lay_mouth != null && !lay_mouth.isRecycled()) {
		mCanvas.drawBitmap(lay_mouth, null,
				MyShowArrayUtil.getRectF_mouth(context), myPaint);
	}
	// 眼眉_front_17
	if (lay_brow != null && !lay_brow.isRecycled()) {
		mCanvas.drawBitmap(lay_brow, null,
				MyShowArrayUtil.getRectF_brow(context), myPaint);
	}
	// 眼镜_front_18
	if (lay_glasses != null && !lay_glasses.isRecycled()) {
		mCanvas.drawBitmap(lay_glasses, null,
				MyShowArrayUtil.getRectF_glasses(context), myPaint);
	}
	// 刘海_front_19
	if (lay_hair_front != null && !lay_hair_front.isRecycled()) {
		mCanvas.drawBitmap(lay_hair_front,
				null, MyShowArrayUtil.getRectF_hair_front(context),
				myPaint);
	}
}

@Override
protected void dispatchDraw(Canvas canvas) {
	// Child views are drawn here, after onDraw, so they appear on top of all the bitmap layers.
	super.dispatchDraw(canvas);
}

@SuppressLint("ClickableViewAccessibility")
@Override
public boolean onTouchEvent(MotionEvent event) {
	// Only ACTION_DOWN is reported. super returns false unless the view is clickable, and in that
	// case later events of the same gesture do not reach this view.
	switch (event.getAction()) {
	case MotionEvent.ACTION_DOWN:
		if (null != myFaceTouchListener) {
			myFaceTouchListener.sendToucheInfo(
					caculateTouchWhichPart((int) event.getX(),
							(int) event.getY()), (int) event.getX(),
					(int) event.getY());
		}
		break;
	}
	return super.onTouchEvent(event);
}

/**
 * The three bands share the same x range, from getValues_x(0) to getValues_x(720), and split y at
 * getValues_y(360), getValues_y(600) and getValues_y(1280). For example, if getValues_y gives 540
 * for 360 and 900 for 600, a touch at y=700 returns 2. A touch at exactly y=540 matches the first
 * test and returns 1.
 */
private int caculateTouchWhichPart(int touch_x, int touch_y) {
	// A touch outside all three bands, such as one with x past the 720 bound, keeps this default
	// of 1.
	int partCode = 1;
	if (touch_x >= MyDeviceInforHelper.getValues_x(context, 0)
			&& touch_x <= MyDeviceInforHelper.getValues_x(context,
					720)
			&& touch_y >= 0
			&& touch_y <= MyDeviceInforHelper.getValues_y(context, 360)
			) {
		partCode = 1;
	} else if (touch_x >= MyDeviceInforHelper.getValues_x(context,
			0)
			&& touch_x <= MyDeviceInforHelper.getValues_x(context,
					720)
			&& touch_y >= MyDeviceInforHelper.getValues_y(context, 360)
			&& touch_y <= MyDeviceInforHelper.getValues_y(context, 600)) {
		partCode = 2;
	} else if (touch_x >= MyDeviceInforHelper.getValues_x(context,
			0)
			&& touch_x <= MyDeviceInforHelper.getValues_x(context,
					720)
			&& touch_y >= MyDeviceInforHelper.getValues_y(context, 600)
			&& touch_y <= MyDeviceInforHelper.getValues_y(context, 1280)) {
		partCode = 3;
	}
	return partCode;
}

/******************* 开放能够访问的对象*/
public Bitmap getLay_background() {
	return lay_background;
}
/**
 * postInvalidate can be called from any thread. It schedules onDraw, which rebuilds every layer.
 */
public void setLay_background(Bitmap lay_background) {
	this.lay_background = lay_background;
	postInvalidate();
}
public Bitmap getLay_hair_back() {
	return lay_hair_back;
}

public void setLay_hair_back(Bitmap lay_hair_back) {
	this.lay_hair_back = lay_hair_back;
	postInvalidate();
}

public Bitmap getLay_scarf_back() {
	return lay_scarf_back;
}

public void setLay_scarf_back(Bitmap lay_scarf_back) {
	this.lay_scarf_back = lay_scarf_back;
	postInvalidate();
}

public Bitmap getLay_suit_back() {
	return lay_suit_back;
}

public void setLay_suit_back(Bitmap lay_suit_back) {
	this.lay_suit_back = lay_suit_back;
	postInvalidate();
}

public Bitmap getLay_shirt_back() {
	return lay_shirt_back;
}

public void setLay_shirt_back(Bitmap lay_shirt_back) {
	this.lay_shirt_back = lay_shirt_back;
	postInvalidate();
}

public Bitmap getLay_face() {
	return lay_face;
}

public void setLay_face(Bitmap lay_face) {
	this.lay_face = lay_face;
	postInvalidate();
}

public Bitmap getLay_shirt_front() {
	return lay_shirt_front;
}

public void setLay_shirt_front(Bitmap lay_shirt_front) {
	this.lay_shirt_front = lay_shirt_front;
	postInvalidate();
}

public Bitmap getLay_shirt_mask() {
	return lay_shirt_mask;
}

/**
 * The shirt mask is only drawn while lay_shirt_front is set, and the same holds for the face and
 * tie masks with their base layers.
 */
public void setLay_shirt_mask(Bitmap lay_shirt_mask) {
	this.lay_shirt_mask = lay_shirt_mask;
	postInvalidate();
}

public Bitmap getLay_face_mask() {
	return lay_face_mask;
}

public void setLay_face_mask(Bitmap lay_face_mask) {
	this.lay_face_mask = lay_face_mask;
	postInvalidate();
}

public Bitmap getLay_tie() {
	return lay_tie;
}


public void setLay_tie(Bitmap lay_tie) {
	this.lay_tie = lay_tie;
	postInvalidate();
}


public Bitmap getLay_tie_mask() {
	return lay_tie_mask;
}

public void setLay_tie_mask(Bitmap lay_tie_mask) {
	this.lay_tie_mask = lay_tie_mask;
	postInvalidate();
}

public Bitmap getLay_suit_front() {
	return lay_suit_front;
}

public void setLay_suit_front(Bitmap lay_suit_front) {
	this.lay_suit_front = lay_suit_front;
	postInvalidate();
}

public Bitmap getLay_bowTie() {
	return lay_bowTie;
}

public void setLay_bowTie(Bitmap lay_bowTie) {
	this.lay_bowTie = lay_bowTie;
	postInvalidate();
}

public Bitmap getLay_scarf_front() {
	return lay_scarf_front;
}

public void setLay_scarf_front(Bitmap lay_scarf_front) {
	this.lay_scarf_front = lay_scarf_front;
	postInvalidate();
}

public Bitmap getLay_eye() {
	return lay_eye;
}

public void setLay_eye(Bitmap lay_eye) {
	this.lay_eye = lay_eye;
	postInvalidate();
}

public Bitmap getLay_nose() {
	return lay_nose;
}

public void setLay_nose(Bitmap lay_nose) {
	this.lay_nose = lay_nose;
	postInvalidate();
}

public Bitmap getLay_mouth() {
	return lay_mouth;
}

public void setLay_mouth(Bitmap lay_mouth) {
	this.lay_mouth = lay_mouth;
	postInvalidate();
}

public Bitmap getLay_brow() {
	return lay_brow;
}

public void setLay_brow(Bitmap lay_brow) {
	this.lay_brow = lay_brow;
	postInvalidate();
}

public Bitmap getLay_glasses() {
	return lay_glasses;
}

public void setLay_glasses(Bitmap lay_glasses) {
	this.lay_glasses = lay_glasses;
	postInvalidate();
}

public Bitmap getLay_hair_front() {
	return lay_hair_front;
}

public void setLay_hair_front(Bitmap lay_hair_front) {
	this.lay_hair_front = lay_hair_front;
	postInvalidate();
}

/*********************** 开放能够访问的对象*****/
}
