/*
 * Full-screen, non-focusable popup that shows a message and a progress bar, inflated from
 * customdialogwith_progress over a transparent background. Callers drive it through setMsg and by
 * updating the bar returned from getDownProgressbar.
 */
package com.prireren.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;

/**
 * 带进度条的自定义弹出框
 */
public class LoadProgressPopuwindow extends PopupWindow {

	private View mMenuView;
	private TextView tvMsg;
Context context;
private ProgressBar downProgressbar;
	public LoadProgressPopuwindow(Context context) {
		super(context);

		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMenuView = inflater.inflate(R.layout.customdialogwith_progress, null);

		// 设置View
		setContentView(mMenuView);
		// The root layout is scaled with AbViewUtil before the child views are looked up.
		AbViewUtil.scaleContentView((RelativeLayout)mMenuView.findViewById(R.id.customprogressdialog_id));

		tvMsg = (TextView) mMenuView.findViewById(R.id.id_tv_loadingmsg);
		downProgressbar = (ProgressBar) mMenuView.findViewById(R.id.downProgressbar);
		
		// 设置宽高
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置不可获取焦点
		setFocusable(false);
		// 设置动画效果
		this.setAnimationStyle(R.style.AnimRight);

		// 实例化一个颜色Drawable，将背景设置为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// Alpha is 0, so everything outside the layout's own content stays see-through.
		this.setBackgroundDrawable(dw);

	}


	/**
	 * Returned directly, so callers set progress values on the bar themselves.
	 */
	public ProgressBar getDownProgressbar() {
		return downProgressbar;
	}


	/**
	 * Null check covers a layout that lacks the message view.
	 */
	public void setMsg(String msg) {
		if(tvMsg != null){
			tvMsg.setText(msg);
		}
		
	}

}
