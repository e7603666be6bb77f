/*
 * Builds toasts that use a custom layout with a text view and appear centred vertically. getToast
 * stores the toast, inflater, layout and text view in static fields. setMyText and setShowTime act
 * on those statics, not on the instance they are called on, so they change the toast built by the
 * most recent getToast, which must have been called first.
 */
package com.prireren.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.by.doudouApp.R;

public class MyToast extends Toast {

	public MyToast(Context context) {
		super(context);

	}

	/**
	 * These statics are overwritten on every getToast, so only the latest toast can be changed
	 * afterwards.
	 */
	static MyToast result;
	static LayoutInflater inflater;
	static View layout;
	static TextView textView;

	/**
	 * 创建使用自定义布局、垂直居中显示的提示
	 */
	public static MyToast getToast(Context context, CharSequence text,
			int duration) {
		result = new MyToast(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.mytoast_xml, null);
		textView = (TextView) layout.findViewById(R.id.text0);
		textView.setText(text);
		result.setView(layout);
		// CENTER_VERTICAL with zero offsets places the toast at mid-height.
		result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		result.setDuration(duration);
		return result;
	}

	public void setMyText(String text) {
		textView.setText(text);
		result.setView(layout);
	}
	public void setShowTime(int timeId) {
		// timeId is passed on as a Toast duration, such as Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		result.setDuration(timeId);
	}
}
