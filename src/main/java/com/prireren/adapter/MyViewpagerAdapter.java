/*
 * Serves a fixed list of prebuilt Views as ViewPager pages. The key object for each page is the
 * View itself, so isViewFromObject is a reference check.
 */
package com.prireren.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 把给定的一组 View 作为 ViewPager 的各页
 */
public class MyViewpagerAdapter extends PagerAdapter {
	private List<View> mListViews;
	Context mCtx;

	public MyViewpagerAdapter(List<View> mListViews, Context mCtx) {
		this.mListViews = mListViews;
		this.mCtx = mCtx;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		// A View can have only one parent. destroyItem must therefore remove the page before the
		// same View is added here again.
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the View returned by instantiateItem, so this cast always holds.
		container.removeView((View) object);
	}
}
