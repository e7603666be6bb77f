/*
 * Replacement for the slide-to-delete list item SlideView: small working version written from this
 * app's caller (UserCollectedActivity). It wraps a row; a leftward drag opens it and shows the row's
 * own view with id "delete" (hidden while closed), a rightward drag or shrink() closes it.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlideView extends FrameLayout {

	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_ON = 2;

	public interface OnSlideListener {
		void onSlide(View view, int status);
	}

	private OnSlideListener mOnSlideListener;
	private View mDeleteView;
	private boolean mOpen;
	private float mDownX, mDownY;

	public SlideView(Context context) {
		super(context);
	}

	public void setContentView(View view) {
		removeAllViews();
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mDeleteView = view.findViewById(com.by.doudouApp.R.id.delete);
		if (mDeleteView != null) {
			mDeleteView.setVisibility(mOpen ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void setOnSlideListener(OnSlideListener listener) {
		mOnSlideListener = listener;
	}

	public boolean isClosed() {
		return !mOpen;
	}

	/** 收起 */
	public void shrink() {
		setOpen(false);
	}

	private void setOpen(boolean open) {
		if (mOpen == open) {
			return;
		}
		mOpen = open;
		if (mDeleteView != null) {
			mDeleteView.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
		}
		if (mOnSlideListener != null) {
			mOnSlideListener.onSlide(this, open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
		}
	}

	/** ListViewCompat 把手指在本行上的事件交给这里：横向拖动超过阈值时展开或收起，并返回 true */
	public boolean onRequireTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - mDownX;
			if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& Math.abs(dx) > Math.abs(event.getY() - mDownY)) {
				setOpen(dx < 0);
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}
}
