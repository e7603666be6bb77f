/*
 * Registers by phone number. Back finishes the screen, the agreement link opens
 * OpenRegistDealActivity, and next runs the phone check that ResetPasswordActivity also uses.
 * toVerifyCode passes the trimmed number and a target string to VerifyCodeActivity, which tells
 * that screen whether it serves registration or a password reset.
 */
package com.prireren.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;
import com.prireren.util.MyStringUtil;
import com.prireren.util.MyToastUtil;

/**
 * 手机号注册：填号码，到VerifyCodeActivity校验验证码并设置密码
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {

	private EditText userTel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_regist);
		AbViewUtil.scaleContentView((RelativeLayout) findViewById(R.id.s_regist_lay_id));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		userTel = (EditText) findViewById(R.id.s_regist_userTel);
		findViewById(R.id.s_regist_gobackimg).setOnClickListener(this);
		findViewById(R.id.s_regist_next_btn).setOnClickListener(this);
		findViewById(R.id.s_regist_deal).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.s_regist_gobackimg:
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			finish();
			break;
		case R.id.s_regist_deal://注册协议
			startActivity(new Intent(this, OpenRegistDealActivity.class));
			break;
		case R.id.s_regist_next_btn:
			// "regist" is the target value this screen sends.
			toVerifyCode(this, userTel, "regist");
			break;
		default:
			break;
		}
	}

	/**
	 * 校验手机号，进入验证码页面（注册和重置密码共用）
	 */
	static void toVerifyCode(BaseActivity activity, EditText userTel, String target) {
		// The number is trimmed first, so input of only spaces counts as empty and gets the
		// empty-account toast rather than the format one.
		String phone = userTel.getText().toString().trim();
		if ("".equals(phone)) {
			MyToastUtil.toastShort(activity, "账号不能为空");
		} else if (!MyStringUtil.isMobileNumber(phone)) {
			MyToastUtil.toastShort(activity, "手机号码不正确");
		} else {
			Intent intent = new Intent(activity, VerifyCodeActivity.class);
			intent.putExtra("userPhone", phone);
			intent.putExtra("target", target);
			// On success the calling screen is finished, so going back from the code screen does
			// not return to it. Failures keep it open.
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
}
