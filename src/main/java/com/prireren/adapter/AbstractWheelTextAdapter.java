/*
 * Base for wheel adapters that show each item as a TextView. Subclasses supply only the text.
 * getItem reuses a TextView convertView or creates one. Observers are held in a DataSetObservable
 * so the wheel can register and unregister them.
 */
package com.prireren.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 轮盘适配器的基类：每项是一个显示 getItemText 的 TextView，子类可以换成自己的 View
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	/**
	 * Null when the no-argument constructor is used. getItem takes its Context from parent, so it
	 * does not depend on this field.
	 */
	protected Context context;
	private DataSetObservable dataSetObservable = new DataSetObservable();

	protected AbstractWheelTextAdapter() {
	}

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/** 第 index 项的文字 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// A convertView that is not a TextView is dropped rather than cast, so mixed recycled
		// views cannot cause a ClassCastException.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
		view.setText(getItemText(index));
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// Empty slots are plain blank Views; a given convertView is returned unchanged.
		return convertView != null ? convertView : new View(parent.getContext());
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		dataSetObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		dataSetObservable.unregisterObserver(observer);
	}
}
