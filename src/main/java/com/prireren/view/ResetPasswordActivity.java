/*
 * Reads a phone number and hands it to RegistActivity.toVerifyCode with target "resetPassword". It
 * reuses the same empty check, format check and hand-off to VerifyCodeActivity as registration.
 */
package com.prireren.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;

/**
 * 重置密码：填号码，到VerifyCodeActivity校验验证码并设置新密码
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText userTel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_resetpassword);
		AbViewUtil.scaleContentView((RelativeLayout) findViewById(R.id.s_resetpassword_lay_id));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		userTel = (EditText) findViewById(R.id.s_resetpassword_userTel);
		findViewById(R.id.s_resetpassword_gobackimg).setOnClickListener(this);
		findViewById(R.id.s_resetpassword_next_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.s_resetpassword_gobackimg:
			// The transition is set before finish, so the return to the previous screen uses the
			// left-to-right animation.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			finish();
			break;
		case R.id.s_resetpassword_next_btn:
			// Only the target string differs from registration. A valid number finishes this
			// screen after starting the code screen.
			RegistActivity.toVerifyCode(this, userTel, "resetPassword");
			break;
		default:
			break;
		}
	}
}
