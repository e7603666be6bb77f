/*
 * Makes SeekBar vertical. Measurement and layout get width and height swapped, drawing rotates the
 * canvas, and onTouchEvent maps y to progress itself, so the bottom is 0. The listener is kept
 * here so that touch handling can send start and stop tracking, while progress callbacks still
 * come from setProgress.
 */
package com.prireren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直的 SeekBar：画布转 90 度、宽高互换，手指的 y 换算成进度（底部为 0，顶部为 max）
 */
public class VerticalSeekBar extends SeekBar {
	private OnSeekBarChangeListener mListener;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas c) {
		c.rotate(-90);
		// After the -90 degree turn the track lies outside the visible area, and shifting by the
		// height brings it back into view.
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		mListener = l;
		super.setOnSeekBarChangeListener(l);
	}

	/** 进度改变时 SeekBar 自己回调 onProgressChanged；按下、抬起时回调开始、结束拖动 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		switch (event.getAction()) {
		// DOWN falls through to MOVE, so the press point also sets progress.
		case MotionEvent.ACTION_DOWN:
			if (mListener != null)
				mListener.onStartTrackingTouch(this);
		case MotionEvent.ACTION_MOVE:
			setProgressByY(event.getY());
			break;
		// UP sets the final progress, then falls through to CANCEL to end tracking.
		case MotionEvent.ACTION_UP:
			setProgressByY(event.getY());
		case MotionEvent.ACTION_CANCEL:
			if (mListener != null)
				mListener.onStopTrackingTouch(this);
			break;
		}
		return true;
	}

	private void setProgressByY(float y) {
		// For example, with max 100, height 400 and y 100, progress is 100 - 25 = 75. Touches
		// outside the view give values outside 0..max, which the next line clamps.
		int progress = getMax() - (int) (getMax() * y / getHeight());
		setProgress(Math.max(0, Math.min(getMax(), progress)));
		// 宽高互换过，重新算一下滑块的位置
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}
}
