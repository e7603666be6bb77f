/*
 * Keeps one reusable loading dialog per screen. Start creates it on first use and changes its
 * text, stop dismisses it and drops the reference, and onDestroy calls stop.
 */
package com.prireren.view;

import android.app.Activity;

import com.prireren.widget.CustomProgressDialog;

/**
 * 八个界面的基类：提供加载提示框（与 RecommendPersonShowActivity 中的同名方法一样）
 */
public class BaseActivity extends Activity {
	private CustomProgressDialog progressDialog = null;

	/** 显示提示加载框；已显示时换成新的提示文字；界面关闭后不再显示 */
	public void startProgressDialog(String mesgstr) {
		// Checked first so a call arriving after onDestroy cannot create a dialog on a destroyed
		// window.
		if (isDestroyed()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(mesgstr);
		progressDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopProgressDialog();// 界面关闭时收起加载框
	}

	/** 取消加载框 */
	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
