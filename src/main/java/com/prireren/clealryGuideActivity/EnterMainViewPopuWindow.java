/*
 * Shows a full-screen guide overlay as a popup that closes on a tap and carries a "don't show
 * again" checkbox. Checking or unchecking the box writes show_no or show_yes to a
 * shared-preference entry, which other code can read before showing the guide again. Checking it
 * also plays a short scale bounce on the box.
 */
package com.prireren.clealryGuideActivity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;
import com.prireren.util.MyToastUtil;
import com.prireren.util.SharePreferenceUtil;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class EnterMainViewPopuWindow extends PopupWindow implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	Context context;
	private View viewRoot;
	CheckBox nottoshowagin;

	/**
	 * initView must run first, because it inflates viewRoot, which the rest of the constructor
	 * sets as content and scales.
	 */
	public EnterMainViewPopuWindow(Context context) {
		super(context);
		this.context = context;
		initView();
		setContentView(viewRoot);
		AbViewUtil.scaleContentView((RelativeLayout) viewRoot
				.findViewById(R.id.guaideforshowpeolelay_id));
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// Alpha 0 makes the popup's own background fully transparent, so only the inflated layout
		// is drawn.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewRoot = inflater.inflate(R.layout.guaideforshowpeolelay, null);
		this.setContentView(viewRoot);
		viewRoot.setOnClickListener(this);
		nottoshowagin = (CheckBox) viewRoot
				.findViewById(R.id.nottoshowaginOfRecomdlay);
		nottoshowagin.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		// The listener is attached to the inflated root, so a tap closes the window only if that
		// root carries guaideforshowpeolelay_id.
		switch (v.getId()) {
		case R.id.guaideforshowpeolelay_id:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.nottoshowaginOfRecomdlay:
			if (isChecked) {
				MyToastUtil.toastShort(context, "不再显示");
				// The preference file and the key share the name notShowLayOfRecommand, and
				// readers must use both names and compare against show_no or show_yes.
				SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(
						context, "notShowLayOfRecommand");
				sharePreferenceUtil.saveSharedPreferences(
						"notShowLayOfRecommand", "show_no");
				startCheckAnim(buttonView);
			} else {
				MyToastUtil.toastShort(context, "继续显示");
				SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(
						context, "notShowLayOfRecommand");
				sharePreferenceUtil.saveSharedPreferences(
						"notShowLayOfRecommand", "show_yes");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 勾选checkbox时的缩放动画
	 * 
	 * @param view
	 */
	private void startCheckAnim(View view) {
		// Fourteen keyframes over 150 ms fall about 11.5 ms apart (150/13), and the box grows from
		// half size to 1.3 before settling back at 1.0, scaled equally on both axes.
		float[] vaules = new float[] { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f, 1.1f,
				1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f };
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX",
				vaules);
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY",
				vaules);
		set.playTogether(animator1, animator2);
		set.setDuration(150);
		set.start();
	}
}
