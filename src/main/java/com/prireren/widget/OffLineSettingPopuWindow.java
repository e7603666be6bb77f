/*
 * Builds a popup of offline settings with two toggle switches and two text views. The constructor
 * calls initView, which inflates the layout and wires the toggles, before the view becomes the
 * content. Turning the first switch on writes "show_yes" to three preference stores and shows a
 * toast. Turning the second switch on opens a confirm dialog through showMyDialog. Its first
 * button hands the zip data directory to deleteFileDir, which deletes it on an AsyncTask.
 */
package com.prireren.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;
import com.prireren.bean.MyConfig;
import com.prireren.util.MyFileUtils;
import com.prireren.util.MyToastUtil;
import com.prireren.util.SharePreferenceUtil;
import com.hnyer.myDialog.Effectstype;
import com.hnyer.myDialog.NiftyDialogBuilder;
import com.zcw.togglebutton.ToggleButton;

import java.io.File;

public class OffLineSettingPopuWindow extends PopupWindow implements
		View.OnClickListener {
	Context context;
	private View mMenuView;

	ToggleButton autodown_inwifi_slideSwitch;

	ToggleButton auto_cleanCash_slideSwitch;

	TextView currentCashSize_show_txt;
	TextView offline_autodown_txt;

	public OffLineSettingPopuWindow(Context context) {
		super(context);
		this.context = context;
		// initView assigns mMenuView, so it has to run before setContentView and the findViewById
		// lookup below.
		initView();
		this.setContentView(mMenuView);
		// 将自适应全面屏幕布局方法添加进去
		AbViewUtil.scaleContentView((RelativeLayout) mMenuView
				.findViewById(R.id.offline_setting_dialog_id));
		// Both sizes wrap the content, so the popup is only as large as the inflated layout.
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimRight);
		// A transparent but non-null background lets the popup handle outside touches and the
		// back key.
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		this.setBackgroundDrawable(dw);
		// Fetched after initView, but showMyDialog only reads it once a user flips the second
		// switch, by which time the constructor has finished.
		dialogBuilder = NiftyDialogBuilder.getInstance(this.context);
	}

	public void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.offline_setting_dialog, null);

		autodown_inwifi_slideSwitch = (ToggleButton) mMenuView
				.findViewById(R.id.autodown_inwifi_slideSwitch);
		autodown_inwifi_slideSwitch
				.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

					@Override
					public void onToggle(boolean on) {
						// Only the on transition acts; switching off writes nothing, so the stored
						// values stay "show_yes" once written.
						if (on) {
							MyToastUtil.toastShort(context, "引导层已经打开，重启App生效");
							// Each key is saved in a preference store of the same name, so the
							// three writes touch three separate stores.
							new SharePreferenceUtil(context,
									"notShowLayOfRecommand")
									.saveSharedPreferences(
											"notShowLayOfRecommand",
											"show_yes");
							new SharePreferenceUtil(context,
									"nottoshowaginOfFindSomeFun")
									.saveSharedPreferences(
											"nottoshowaginOfFindSomeFun",
											"show_yes");
							new SharePreferenceUtil(context,
									"nottoshowaginOfChangePic")
									.saveSharedPreferences(
											"nottoshowaginOfChangePic",
											"show_yes");
						}
					}
				});
		
		auto_cleanCash_slideSwitch = (ToggleButton) mMenuView
				.findViewById(R.id.auto_cleanCash_slideSwitch);
		auto_cleanCash_slideSwitch
				.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

					@Override
					public void onToggle(boolean on) {
						// As with the first switch, turning it off does nothing; only the on state
						// opens the confirm dialog.
						if (on) {
							showMyDialog("确定要清理缓存?");
						}
					}
				});

		currentCashSize_show_txt = (TextView) mMenuView
				.findViewById(R.id.currentCashSize_show_txt);
		currentCashSize_show_txt.setOnClickListener(this);

		offline_autodown_txt = (TextView) mMenuView
				.findViewById(R.id.offline_autodown_txt);
		offline_autodown_txt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both text views route their clicks here, and with only a default branch a click on
		// either changes nothing.
		switch (v.getId()) {
		default:
			break;
		}
	}

	MyListener myChooseListener;

	public MyListener getMyConfirmListener() {
		return myChooseListener;
	}

	public void setMyConfirmListener(MyListener myConfirmListener) {
		this.myChooseListener = myConfirmListener;
	}

	public interface MyListener {
		/**
		 * 将选择结果返回
		 */
		public int sendChooseResulte(int chooseFlage);
	}

	NiftyDialogBuilder dialogBuilder;

	void showMyDialog(String conetntTxt) {
		// The shared builder is configured again on every call: button and background drawables,
		// no cancel on outside touch, a 700 ms shake effect.
		dialogBuilder.withLeftButtonDrawable(R.drawable.yes)
				.withRightButtonDrawable(R.drawable.no)
				.withBacgrondDrawable(R.drawable.clearpicdata)
				.isCancelableOnTouchOutside(false).withDuration(700)
				.withEffect(Effectstype.Shake);
		dialogBuilder.setButton1Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The deletion is started and the dialog dismissed at once, without waiting for
				// the background task to finish.
				deleteFileDir(new File(MyConfig.getZipDataPath()));
				dialogBuilder.dismiss();
			}
		});
		dialogBuilder.setButton2Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();
			}
		});
		dialogBuilder.show();
	}

	void deleteFileDir(final File file) {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				// Runs off the UI thread; the task always returns true and onPostExecute is empty,
				// so nothing on the UI side reacts when it ends.
				MyFileUtils.RecursionDeleteFile(file);
				return true;
			}

			@Override
			protected void onPostExecute(Boolean falge1) {

			}
		}.execute();
	}
}
