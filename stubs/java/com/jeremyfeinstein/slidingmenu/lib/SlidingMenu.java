/*
 * Replacement for the SlidingMenu library's SlidingMenu: small working version written from this
 * app's callers (DrawerView, MatchModeSelectActivity). A FrameLayout that takes over the activity's
 * content and keeps the menu behind it; showMenu moves the content aside, showContent brings it back.
 * With TOUCHMODE_FULLSCREEN a sideways drag over the content opens (right) or closes (left) the
 * menu, and a tap on the content while the menu shows closes it; without a drag, touches reach the
 * content's own views. No animation and no following of the finger.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout mMenu;
	private final FrameLayout mContent;
	private int mBehindOffset;
	private boolean mMenuShowing;
	private int mTouchMode = TOUCHMODE_MARGIN;
	private final int mTouchSlop;
	private float mDownX, mDownY;

	public SlidingMenu(Context context) {
		super(context);
		mMenu = new FrameLayout(context);
		mContent = new FrameLayout(context);
		addView(mMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mMenu.setVisibility(View.INVISIBLE);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/* 只有左侧菜单、无阴影、无渐变：这几项只被接受 */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchMode = touchMode;
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		LayoutParams lp = (LayoutParams) mMenu.getLayoutParams();
		lp.rightMargin = mBehindOffset;
		mMenu.setLayoutParams(lp);
	}

	/** 把 activity 的内容视图移到本控件中，菜单放在内容的下面 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (parent.getChildCount() > 0) {
			View child = parent.getChildAt(0);
			parent.removeViewAt(0);
			mContent.addView(child);
		}
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		mMenu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, mMenu, true);
	}

	public void toggle() {
		toggle(true);
	}

	public void toggle(boolean animate) {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		mMenuShowing = true;
		mMenu.setVisibility(View.VISIBLE);
		applyOffset();
	}

	public void showContent() {
		mMenuShowing = false;
		mMenu.setVisibility(View.INVISIBLE);
		applyOffset();
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	/** 只有左侧菜单，没有第二个菜单 */
	public boolean isSecondaryMenuShowing() {
		return false;
	}

	/** 全屏触摸模式下：横向拖动（打开时向左、关闭时向右）或菜单打开时按在内容上，由本控件接管 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mTouchMode != TOUCHMODE_FULLSCREEN)
			return false;
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			return mMenuShowing && ev.getX() >= mContent.getTranslationX();
		}
		float dx = ev.getX() - mDownX;
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(dx) > mTouchSlop
				&& Math.abs(dx) > Math.abs(ev.getY() - mDownY) && dx > 0 != mMenuShowing;
	}

	/** 松手时：拖过了就按方向打开或关闭菜单，没拖动（点在内容上）就关闭菜单 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mTouchMode != TOUCHMODE_FULLSCREEN)
			return false;
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - mDownX;
			if (dx > mTouchSlop)
				showMenu();
			else if (dx < -mTouchSlop || mMenuShowing && mDownX >= mContent.getTranslationX())
				showContent();
		}
		return true;
	}

	private void applyOffset() {
		mContent.setTranslationX(mMenuShowing ? Math.max(0, getWidth() - mBehindOffset) : 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyOffset();
	}
}
