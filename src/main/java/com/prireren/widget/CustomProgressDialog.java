/*
 * Shows a centered loading dialog built from a fixed style and layout. createDialog installs the
 * layout, and setMessage looks up its text view inside that layout on every call, so a dialog must
 * come from createDialog before setMessage is used. setMessage returns the dialog, so calls can be
 * chained.
 */
package com.prireren.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.by.doudouApp.R;

/**
 * 自定义加载提示框：转圈的进度条和一行提示文字
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.W_CustomProgressDialog);
		dialog.setContentView(R.layout.w_customprogressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	/** 设置提示文字 */
	public CustomProgressDialog setMessage(String strMessage) {
		TextView tvMsg = (TextView) findViewById(R.id.w_loadingmsg);
		tvMsg.setText(strMessage);
		return this;
	}
}
