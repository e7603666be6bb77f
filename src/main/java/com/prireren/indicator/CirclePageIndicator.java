/*
 * Draws one dot per adapter page, centred across the view's width, and a filled dot whose x
 * follows the pager's scroll offset. setViewPager makes the indicator the pager's page-change
 * listener. Each page event updates mCurrentPage and mPageOffset, redraws, and is then passed to
 * any listener set through setOnPageChangeListener.
 */
package com.prireren.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码指示器：每页一个灰点，白点跟着 ViewPager 滑动；页面变化再转给 setOnPageChangeListener 设的监听
 */
public class CirclePageIndicator extends View implements PageIndicator {
	private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Radius in pixels. Dot centres are 3 radii apart, so 24 px by default.
	 */
	private float mRadius = 8;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private float mPageOffset;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaintPageFill.setColor(0x88888888);
		mPaintFill.setColor(0xFF333333);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Without a pager or adapter nothing is drawn, so the view can be laid out before
		// setViewPager.
		if (mViewPager == null || mViewPager.getAdapter() == null)
			return;
		int count = mViewPager.getAdapter().getCount();
		if (count == 0)
			return;
		float spacing = mRadius * 3;
		// Centres the row. With width 200 and 3 pages: (200 - 24*2)/2 = 76, so the dots sit at 76,
		// 100 and 124, around the midpoint 100.
		float left = (getWidth() - spacing * (count - 1)) / 2f;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++)
			canvas.drawCircle(left + i * spacing, cy, mRadius, mPaintPageFill);
		// Page 1 with offset 0.5 puts the filled dot at 76 + 1.5*24 = 112, halfway between dots 1
		// and 2.
		canvas.drawCircle(left + (mCurrentPage + mPageOffset) * spacing, cy, mRadius, mPaintFill);
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// This replaces any listener set on the pager directly. Outside code should register
		// through setOnPageChangeListener here so it still gets events.
		mViewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Needs setViewPager to have run first, since mViewPager is used without a check.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
		if (mListener != null)
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		// Resetting the offset makes the filled dot rest exactly on the selected dot.
		mPageOffset = 0;
		invalidate();
		if (mListener != null)
			mListener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null)
			mListener.onPageScrollStateChanged(state);
	}
}
