/*
 * Verifies a phone number with an SMS or voice code through SMSSDK, then either registers the user
 * or resets the password, depending on the "target" extra. onCreate reads the phone number and
 * target, starts the SDK and registers an EventHandler that forwards every SDK callback as a
 * Message to handler. Button clicks request a code, rate-limited by a 60-second countdown, or
 * submit the typed code. When a submit succeeds, handler calls registByTel or resetPassword, and
 * each posts a form to the server. On success the screen opens LoginActivity and finishes.
 * onDestroy stops the countdown and unregisters the SDK handlers.
 */
package com.prireren.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;
import com.prireren.bean.AppApplication;
import com.prireren.bean.MyConfig;
import com.prireren.util.MyToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * 手机验证码校验，用于注册或重置密码
 * */
public class VerifyCodeActivity extends BaseActivity implements View.OnClickListener {

	private EditText userVerifyCodeEdt;
	private EditText userpasswordEdt;
	private TextView getVerifyCode;
	private TextView veritycode_resultshow;
	/**
	 * Stays empty unless the extras supply it; it is the number given to every SDK call and is
	 * sent as uuid (and nickName on registration).
	 */
	private String userPhone = "";
	/**
	 * Only "regist" and "resetPassword" lead to a server request after a successful verification;
	 * any other value just shows the success text.
	 */
	private String target = "";
	private Context mCtx;
	
	/**
	 * Any type other than CODETYPE_SMSCODE makes toGetVerifyCode request a voice code.
	 */
	private final int CODETYPE_SMSCODE	=1;
	private final int CODETYPE_VOICECODE =2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.verifycode_lay);
		AbViewUtil.scaleContentView((RelativeLayout) findViewById(R.id.verifycode_lay_id));
		// 设置全屏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//设置竖屏显示
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mCtx = this;
		initConfigAndData();
		initView();
	}

	private void initConfigAndData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			userPhone = bundle.getString("userPhone");
			target = bundle.getString("target");
			
		}
		// 初始化SDK
		SMSSDK.initSDK(this, MyConfig.SMS_APPKEY, MyConfig.SMS_APPSECRET);
		// 创建EventHandler对象
		EventHandler eh = new EventHandler() {
			public void afterEvent(int event, int result, Object data) {
				// The SDK result is packed into a Message so that handleMessage, running on the
				// main looper the handler was created on, can touch the views.
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		// 注册监听器
		SMSSDK.registerEventHandler(eh);
	}

	private void initView() {
		userVerifyCodeEdt = (EditText) this.findViewById(R.id.userVerifyCodeEdt);
		userpasswordEdt = (EditText) this.findViewById(R.id.userpasswordEdt);
		this.veritycode_resultshow = (TextView) this.findViewById(R.id.veritycode_resultshow);
		getVerifyCode = (TextView) this.findViewById(R.id.getVerifyCode);
		getVerifyCode.setOnClickListener(this);
		this.findViewById(R.id.verify_gobackimg).setOnClickListener(this);
		this.findViewById(R.id.verifyCode_btn).setOnClickListener(this);
		this.findViewById(R.id.voiceVerifyCode).setOnClickListener(this);
	}
	 /**
	  * Also works as the send gate: 60 means idle, and each tick lowers it by one until onFinish
	  * resets it to 60.
	  */
	 private int timeCount = 60; 
	private CountDownTimer timer;
	/**
	 * Replaces the timer field each time, so onDestroy can only cancel the latest countdown.
	 */
	private void reCountDown(){
		timer = new CountDownTimer(60000, 1000) {  
	        
	        @Override  
	        public void onTick(long millisUntilFinished) {  
	        	VerifyCodeActivity.this.timeCount -- ;
	        	// For example, the first tick after starting from 60 shows "重新发送 59".
	        	VerifyCodeActivity.this.getVerifyCode.setText("重新发送 "+VerifyCodeActivity.this.timeCount);
	        }  
	          
	        /** 
	         * 计时器结束 
	         */  
	        @Override  
	        public void onFinish() {  
	        	VerifyCodeActivity.this.getVerifyCode.setText("重新发送验");
	        	timeCount = 60;
	        }  
	    };  
	    timer.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.verify_gobackimg:
			this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			this.finish();
			break;
		case R.id.getVerifyCode:
			// Sending is allowed only when idle (60) or at 0; a click while timeCount is 40 only
			// shows the once-per-minute toast.
			if ((this.timeCount == 0) ||( this.timeCount == 60) ) {
				this.reCountDown();
				this.toGetVerifyCode(CODETYPE_SMSCODE);
			}else{
				MyToastUtil.toastShort(mCtx, "一分钟只能发一次");
			}
			break;
		case R.id.verifyCode_btn:
			// Both fields are trimmed, so whitespace-only input counts as empty; the code is
			// checked before the password.
			if ("".equals(userVerifyCodeEdt.getText().toString().trim())) {
				MyToastUtil.toastShort(mCtx, "请输入正确的验证码 ");
			} else if ("".equals(userpasswordEdt.getText().toString().trim())) {
				MyToastUtil.toastShort(mCtx, "密码不能为空 ");
			} else {
				// The dialog is closed by handler when the SDK reports the submit result or an
				// error.
				this.startProgressDialog("正在校对验证码");
				toCheckVerifyCode();
			}
			break;
		case R.id.voiceVerifyCode:
			if ((this.timeCount == 0) ||( this.timeCount == 60) ) {
				this.reCountDown();
				this.toGetVerifyCode(CODETYPE_VOICECODE);
				MyToastUtil.toastShort(mCtx, "请接听来电");
			}else{
				MyToastUtil.toastShort(mCtx, "一分钟只能发一次");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The country code is always "86"; the outcome arrives later through handler.
	 */
	private void toGetVerifyCode(int type) {
		if (type == CODETYPE_SMSCODE) {
			SMSSDK.getVerificationCode("86", userPhone);
		}else {
			SMSSDK.getVoiceVerifyCode("86", userPhone);
		}

	}

	private void toCheckVerifyCode() {
		SMSSDK.submitVerificationCode("86", userPhone,
				userVerifyCodeEdt.getText().toString().trim());
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			// 结果 -1 表示成功，0 表示失败
			if (result == SMSSDK.RESULT_COMPLETE) {
				// 事件 3：提交验证码
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {

					// Any successful submit closes the verification dialog before the follow-up
					// request opens its own dialog.
					veritycode_resultshow.setText("验证成功+result=" + result + " event="
							+ event);
					stopProgressDialog();
					if (target.equals("regist")) {
						VerifyCodeActivity.this.startProgressDialog("正在注册");
						registByTel();
					}else if ("resetPassword".equals(target)) {
						VerifyCodeActivity.this.startProgressDialog("正在重置密码");
						resetPassword();
					}

				// 事件 2：短信验证码已发送
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					veritycode_resultshow.setText("已经向手机" +userPhone+ "发送验证码");
				// 事件 8：语音验证码已发送
				} else if(event == SMSSDK.EVENT_GET_VOICE_VERIFICATION_CODE){
					veritycode_resultshow.setText("已经向手机" +userPhone+ "发送验证码");
				}
			} else if (result == SMSSDK.RESULT_ERROR) {

				stopProgressDialog();
				MyToastUtil.toastShort(mCtx, "验证失败");

				// On error the SDK payload is treated as a Throwable whose message is a JSON
				// object with "detail" and "status"; if parsing fails, only the stack trace is
				// printed and the toast stays.
				Throwable throwable = (Throwable) data;
				throwable.printStackTrace();
				try {
					JSONObject object = new JSONObject(throwable.getMessage());
					String des = object.optString("detail");
					int status = object.optInt("status");
					veritycode_resultshow.setText("验证失败+status=" + status + " des="
							+ des);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Stops onTick and onFinish from writing to the view after the screen is gone.
		if (timer != null) {// 离开界面时停止倒计时
			timer.cancel();
		}
		// This ends the SDK callbacks that eh would otherwise keep posting to handler.
		SMSSDK.unregisterAllEventHandler();
	}
	
	/**
	 * Posts phone, password and platform "tel". The plain-string reply is sorted as "error_exsit"
	 * for an existing account, "-1" for a server error, and anything else for success.
	 */
	private void registByTel(){
		this.startProgressDialog("正在注册.");
		String hostUrl = "http://203.0.113.42/doMeStyleV3/userRegistByTel.json";
		RequestParams params = new RequestParams();
		params.addBodyParameter("uuid", userPhone);
		params.addBodyParameter("nickName", userPhone);
		params.addBodyParameter("passWord", this.userpasswordEdt.getText().toString().trim());
		//参数
		params.addBodyParameter("platform", "tel");

		// Uses the app-wide HttpUtils instance; the callbacks below run after the activity may
		// already be finishing.
		HttpUtils http =AppApplication.getMyhttpUtils();
		http.send(HttpRequest.HttpMethod.POST, hostUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String resultStr = responseInfo.result;
						if ("error_exsit".equals(resultStr)) {
							MyToastUtil.toastShort(mCtx, "账号已经注册，你可以直接登录或者找回密码");
						} else if ("-1".equals(resultStr)) {
							MyToastUtil.toastShort(mCtx, "注册-系统异常" + resultStr);
						//注册成功
						}else {
							MyToastUtil.toastShort(mCtx, "注册成功");
							Intent intent = new Intent(VerifyCodeActivity.this.mCtx, LoginActivity.class);
							mCtx.startActivity(intent);
							((Activity) mCtx).finish();
							((Activity) mCtx).overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
						}
						// Runs after every branch, including the success branch that has already
						// called finish.
						stopProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProgressDialog();
						MyToastUtil.toastShort(mCtx, "注册异常");
					}

				});
	
		
	}

	/**
	 * Posts phone, new password and platform "tel". Only a "success" reply leads to the login
	 * screen; "fail" shows a toast, and any other reply just closes the dialog.
	 */
	private void resetPassword() {
		this.startProgressDialog("正在重置密码.");
		String hostUrl = "http://203.0.113.42/doMeStyleV3/resetPassWordByTel.json";
		RequestParams params = new RequestParams();
		params.addBodyParameter("uuid", userPhone);
		params.addBodyParameter("passWord", this.userpasswordEdt.getText().toString().trim());
		//参数
		params.addBodyParameter("platform", "tel");

		HttpUtils http =AppApplication.getMyhttpUtils();
		http.send(HttpRequest.HttpMethod.POST, hostUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String resultStr = responseInfo.result;
						if ("success".equals(resultStr)) {
							MyToastUtil.toastShort(mCtx, "密码修改成功，请重新登陆");
							Intent intent = new Intent(VerifyCodeActivity.this.mCtx, LoginActivity.class);
							mCtx.startActivity(intent);
							((Activity) mCtx).finish();
							((Activity) mCtx).overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
						} else if ("fail".equals(resultStr)) {
							MyToastUtil.toastShort(mCtx, "秘密修改失败" + resultStr);
						}
						// Runs for every reply, so the dialog closes even when the reply matches
						// neither expected string.
						stopProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProgressDialog();
						MyToastUtil.toastShort(mCtx, "服务器异常");
					}

				});
	
		
	
	}
}
