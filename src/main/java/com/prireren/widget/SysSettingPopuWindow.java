/*
 * Shows a settings popup with two toggles and a close icon. The first toggle stores the
 * auto-update choice under the key "isToUpdata" as "updata_yes" or "updata_no", and its initial
 * position comes from that stored value, with "-1" treated as unsaved and then stored as on. The
 * second toggle only shows a toast and stores nothing. Tapping the close icon reaches onClick,
 * which dismisses the window.
 */
package com.prireren.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;
import com.prireren.util.MyToastUtil;
import com.prireren.util.SharePreferenceUtil;
import com.zcw.togglebutton.ToggleButton;

/**
 *	系统设置
 */
public class SysSettingPopuWindow extends PopupWindow implements View.OnClickListener {
	String  functionType;
	ImageView left_drawer_exitimg_syssetting;
	ToggleButton slideSwitch1;
	ToggleButton slideSwitch2;
	
	private View mMenuView;
	Context context;
	public SysSettingPopuWindow(Context context) {
		super(context);
		this.context = context;
		initView();
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		RelativeLayout lyout = (RelativeLayout) mMenuView
				.findViewById(R.id.sys_setting_dialog_id);
		AbViewUtil.scaleContentView(lyout);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimRight);
		// 设置弹出窗体的背景
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		// Touches outside do not dismiss the window, so the close icon is the way out.
		this.setOutsideTouchable(false);
	}
	@SuppressLint("InflateParams")
	public void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.sys_setting_dialog, null); 
		left_drawer_exitimg_syssetting = (ImageView) mMenuView.findViewById(R.id.left_drawer_exitimg_syssetting);
		// Clicks are handled by this class's onClick, which switches on the view id.
		left_drawer_exitimg_syssetting.setOnClickListener(this);
		
		slideSwitch1 = (ToggleButton) mMenuView.findViewById(R.id.slideSwitch1);
		slideSwitch1.setOnToggleChanged(new ToggleButton.OnToggleChanged() {	   
		    @Override
		    public void onToggle(boolean on) {
		        if(!on){
		            MyToastUtil.toastShort(context, "自动更新关闭");
		    		new SharePreferenceUtil(context, "isToUpdata").saveSharedPreferences("isToUpdata", "updata_no");
		        }else{
		        	MyToastUtil.toastShort(context, "自动更新打开");
		    		new SharePreferenceUtil(context, "isToUpdata").saveSharedPreferences("isToUpdata", "updata_yes");
		        }
		    }
		});
		// Reads the same preference file and key that the first toggle's listener writes.
		String isToUpdata = new SharePreferenceUtil(context, "isToUpdata").get_SharedPreference_string("isToUpdata");
		// 尚未保存过设置时默认打开自动更新
		if("-1".equals(isToUpdata)){
			new SharePreferenceUtil(context, "isToUpdata").saveSharedPreferences("isToUpdata", "updata_yes");
			isToUpdata = "updata_yes";
		}
		// Any stored value other than "updata_yes", including one left in an unknown state, shows
		// the toggle off.
		if("updata_yes".equals(isToUpdata)){
			slideSwitch1.setToggleOn();
		}else{
			slideSwitch1.setToggleOff();
		}
		slideSwitch2 = (ToggleButton) mMenuView.findViewById(R.id.slideSwitch2);
		// Nothing is saved here, so this toggle's position is not restored when the window is
		// built again.
		slideSwitch2.setOnToggleChanged(new ToggleButton.OnToggleChanged() {	   
		    @Override
		    public void onToggle(boolean on) {
		        if(!on){
		        	MyToastUtil.toastShort(context, "不接收通知");
		        }else{
		        	MyToastUtil.toastShort(context, "接收通知");
		        }
		    }
		});
		
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Only the close icon registers this listener, so the default branch is not reached from
		// the views set up here.
		int id = v.getId();
		switch (id) {
		// 关闭
		case R.id.left_drawer_exitimg_syssetting:
			MyToastUtil.toastShort(context, "关闭弹窗,数据已经保存");
			// The toggle's choice was already written when it changed, so dismissing only hides
			// the window.
			dismiss();
			break;

		default:
			break;
		}
	}
	
	

}
