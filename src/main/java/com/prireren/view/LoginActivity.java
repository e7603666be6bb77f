/*
 * Runs a login screen that offers phone-and-password login and third-party login through the Umeng
 * social SDK for SHARE_MEDIA.QQ, WEIXIN and SINA. Every click goes through onClick. On the phone
 * path the fields are validated, loginByTel posts them, and saveUserInfo writes the JSON reply
 * into shared preferences. On the third-party path doOauthVerify runs first, then getUserInfor
 * fetches the profile map, setUserInfo copies platform-specific keys into the shared userBean, and
 * checkUserIsExist posts that bean to obtain a server id. initYoumengLoginData runs in onCreate so
 * both platform handlers are added before any third-party button can be pressed.
 */
package com.prireren.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;
import com.prireren.bean.AppApplication;
import com.prireren.bean.MyConfigForYoumeng;
import com.prireren.bean.UserBean;
import com.prireren.util.MyLogUtil;
import com.prireren.util.MyStringUtil;
import com.prireren.util.MyToastUtil;
import com.prireren.util.SharePreferenceUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself in initView as the listener for every button, so onClick tells them apart by
 * view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Cast from getApplication in onCreate; it supplies the shared UserBean instance, and
	 * saveUserInfo fetches it again if it is null.
	 */
	private AppApplication myApplication;
	/**
	 * Both mCtx and activity hold this instance; the callbacks cast mCtx back to Activity when
	 * they need to finish the screen.
	 */
	private Context mCtx;
	private EditText userTel;
	private EditText userPassword;
	private Activity activity;
	/**
	 * Filled on first use from myApplication.getUserBeanInstance, so both login paths work on the
	 * same application-wide bean.
	 */
	private UserBean userBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_lay);
		// Runs after setContentView, because the root layout must exist before findViewById can
		// return it.
		AbViewUtil.scaleContentView((RelativeLayout) findViewById(R.id.login_lay_id));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	               WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mCtx = this;
		activity =this;
		myApplication = (AppApplication) activity.getApplication();
		// Runs before initYoumengLoginData, so the click listeners are in place once onCreate
		// returns.
		initView();
		
		initYoumengLoginData();
	}
	
	/******************************************友盟*********************************************************/
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
		
		/**
		 * 友盟第三方登录的初始配置
		 */
		void initYoumengLoginData(){
			// 添加QQ支持
			UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, MyConfigForYoumeng.YOUMENG_QQ_APPID, MyConfigForYoumeng.YOUMENG_QQ_APPKEY);
			// Each handler is built with the id and key from MyConfigForYoumeng and then added to
			// the SDK.
			qqSsoHandler.addToSocialSDK();
			
			//添加微信平台
			UMWXHandler wxHandler = new UMWXHandler(this,MyConfigForYoumeng.YOUMENG_WX_APPID,MyConfigForYoumeng.YOUMENG_WX_APPSECRET);  
			wxHandler.addToSocialSDK();
		}
			
			/**
			 * 执行授权
			 * @param plat_name
			 */
			void logByUmengThirdDoAuth(SHARE_MEDIA plat_name){
				// Authorization is asynchronous, and only onComplete moves the login forward.
				// onStart and onCancel are empty, so a cancelled authorization shows no message
				// and leaves the screen as it is.
				mController.doOauthVerify(activity, plat_name, new SocializeListeners.UMAuthListener() {
	
					@Override
					public void onStart(SHARE_MEDIA platform) {
						
					}
	
					@Override
					public void onError(SocializeException e, SHARE_MEDIA platform) {
						MyToastUtil.toastShort(activity, "授权失败");
					}
					
					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						
						// Even though onComplete fired, a null bundle or an empty uid still counts
						// as failure. Only a non-empty uid leads on to fetching the profile.
						if (value == null || TextUtils.isEmpty(value.getString("uid"))) {
							MyToastUtil.toastShort(activity, "授权失败");
						}else {
							MyToastUtil.toastShort(activity, "授权成功");
							
							getUserInfor(plat_name);
							
							
						}
					}
					@Override
					public void onCancel(SHARE_MEDIA platform) {
						
					}
				}); 
			}
			
		/**
		 * getPlatformInfo()方法获取用户信息
		 */
		void getUserInfor(SHARE_MEDIA plat_name){
			if(userBean==null){
				userBean = myApplication.getUserBeanInstance();
			}
			
			// Fetches the profile asynchronously; the result reaches onComplete with an HTTP-style
			// status.
			mController.getPlatformInfo(activity,plat_name,
					new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {
					MyToastUtil.toastShort(activity,"正在获取信息");
			}
					@Override
					public void onComplete(int status, Map<String, Object> info) {
						// Only status 200 with a non-null map is accepted; any other result shows
						// the failure toast and stops there.
						if(status == 200 && info != null){
							StringBuilder sb = new StringBuilder();
							Set<String> keys = info.keySet();
							// Every entry is logged and passed to setUserInfo, which ignores keys
							// that the current platform does not use. For WEIXIN, a map of
							// unionid=abc and nickname=Tom sets UUID to abc and the nickname to
							// Tom.
							for(String key : keys){
								sb.append(key + "=" + info.get(key).toString() + "\r\n");
								setUserInfo(userBean,plat_name,key,info.get(key).toString()); //匹配数据
							}
							MyLogUtil.logInfoByTag("hnyer","数据获取ok>>"+sb.toString());
							// The request is asynchronous, so the preference writes below finish
							// before the server's reply arrives.
							checkUserIsExist(userBean);
							 
							//在本地保存用户信息
							SharePreferenceUtil s_userUuid = new SharePreferenceUtil(activity, "userUuid"); 
							s_userUuid.saveSharedPreferences("userUuid", userBean.getUUID());
							SharePreferenceUtil s_userName= new SharePreferenceUtil(activity, "userName"); 
							s_userName.saveSharedPreferences("userName", userBean.getNickName());
							SharePreferenceUtil s_userImgURL= new SharePreferenceUtil(activity, "userImgURL"); 
							s_userImgURL.saveSharedPreferences("userImgURL", userBean.getUserImgURL());
						} else{
							MyToastUtil.toastShort(activity,"数据获取失败");
						}
					}
			});
		} 
			
			/**
			 * 根据数据类型，将信息设置到用户类的实例对象中
			 * 
			 * @param userBean
			 * @param platName
			 * @param key
			 * @param info
			 */
			private void setUserInfo(UserBean userBean,SHARE_MEDIA platName,String key,String info) {
				// Chooses the key names by platform: QQ and SINA use uid, screen_name and
				// profile_image_url, while WEIXIN uses unionid, nickname and headimgurl. Any other
				// platform leaves the bean unchanged.
				if(platName.equals(SHARE_MEDIA.QQ)){ //当前为qq的相应key值
					if(key.equals("uid")){
						userBean.setUUID(info);
					}else if (key.equals("screen_name")) {
						userBean.setNickName(info);
					}else if (key.equals("profile_image_url")) {
						userBean.setUserImgURL(info);
					}
					// Set on every call, whatever the key, so the platform label is filled even
					// when no key matches.
					userBean.setPlatfrm("qq");
				}else if(platName.equals(SHARE_MEDIA.WEIXIN)){ //当前为微信的相应key值
					if(key.equals("unionid")){
						userBean.setUUID(info);
					}else if (key.equals("nickname")) {
						userBean.setNickName(info);
					}else if (key.equals("headimgurl")) {
						userBean.setUserImgURL(info);
					}
					userBean.setPlatfrm("微信");
				}
				else if(platName.equals(SHARE_MEDIA.SINA)){ //当前为微博的相应key值
					if(key.equals("uid")){
						userBean.setUUID(info);
					}else if (key.equals("screen_name")) {
						userBean.setNickName(info);
					}else if (key.equals("profile_image_url")) {
						userBean.setUserImgURL(info);
					}
					userBean.setPlatfrm("微博");
				}
				
			}
	
	private void initView() {
		findViewById(R.id.toRegist_btn).setOnClickListener(this);
		findViewById(R.id.resetpassword_btn).setOnClickListener(this);
		findViewById(R.id.login_gobackimg).setOnClickListener(this);
		findViewById(R.id.userlogin).setOnClickListener(this);
		userTel = (EditText) findViewById(R.id.userTel);
		userPassword = (EditText)findViewById(R.id.userPassword);
		
		findViewById(R.id.user_wb).setOnClickListener(this);
		findViewById(R.id.user_wx).setOnClickListener(this);
		findViewById(R.id.user_qq).setOnClickListener(this);
	}
	
	/**
	 * 手机密码登录
	 */
	private void loginByTel(){
		// The dialog opened here is closed in both onSuccess and onFailure.
		startProgressDialog("正在登录.");
		String hostUrl = "http://203.0.113.10/doMeStyleV3/userLoginByTel.json";
		RequestParams params = new RequestParams();
        // The phone number is sent as uuid with platform "tel". These are the same field names the
        // third-party request uses.
        params.addBodyParameter("uuid", userTel.getText().toString().trim());
        params.addBodyParameter("password", userPassword.getText().toString().trim());
        params.addBodyParameter("platform", "tel");
        // Uses the shared client from AppApplication, whereas checkUserIsExist builds a new
        // HttpUtils.
        HttpUtils http = AppApplication.getMyhttpUtils();
        http.send(HttpRequest.HttpMethod.POST, hostUrl, params,new RequestCallBack<String>(){
        	@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
        		String resultStr = responseInfo.result;
        		// The server answers with plain-text codes. Any body other than these three is
        		// treated as the JSON user record.
        		if("error_reject".equals(resultStr)){
        			MyToastUtil.toastShort(mCtx,"账号或密码错误");
        		}else if("error_notExsit".equals(resultStr)){
        			MyToastUtil.toastShort(mCtx,"账号不存在");
        		}else if("unknown_error".equals(resultStr)){
        			MyToastUtil.toastShort(mCtx,"服务器异常");
        		}else{
        			
        			//保存用户信息
        			MyToastUtil.toastShort(mCtx,"登录成功");
        			// If saveUserInfo throws JSONException, finish is skipped, so the screen stays
        			// open even though the success toast has already appeared.
        			try {
						saveUserInfo(mCtx,resultStr);
	        			((Activity) mCtx).finish();//结束当前Activity
						LoginActivity.this.overridePendingTransition(0,R.anim.slide_down_out);//以下滑动画返回上一个页面
					} catch (JSONException e) {
						e.printStackTrace();
					}
        		}
        		// Reached after every branch, including the error codes, so the dialog always
        		// closes once a reply arrives.
        		stopProgressDialog();
			}
        	@Override
			public void onFailure(HttpException error, String msg) {
				stopProgressDialog();
				MyToastUtil.toastShort(mCtx,"登录异常");
			}
        });
	}
	
	/**
	 * 登录成功后将用户所有信息保存在本地
	 */
	private void saveUserInfo(Context mCtx,String resultStr) throws JSONException{
		if(userBean==null){
			userBean = myApplication.getUserBeanInstance();
		}
		
		// Falls back to the application context when the field has not been set.
		if(myApplication==null){
			myApplication=(AppApplication)mCtx.getApplicationContext();       
		}
		// All four getString calls run before any preference is written. If any key is missing,
		// the exception propagates to loginByTel's catch and nothing is stored.
		JSONObject JObj = new JSONObject(resultStr);
		String userId = JObj.getString("userId");
		String uuid = JObj.getString("uuid");
		String nickName = JObj.getString("nickName");
		String userImagURL = JObj.getString("userImagURL");
		
		//保存用户信息到本地
		SharePreferenceUtil s_userID = new SharePreferenceUtil(mCtx, "userID"); 
		// Uses one preferences file per value, the same layout getUserInfor and checkUserIsExist
		// write to.
		s_userID.saveSharedPreferences("userID", userId);
		SharePreferenceUtil s_userUuid = new SharePreferenceUtil(mCtx, "userUuid"); 
		s_userUuid.saveSharedPreferences("userUuid", uuid);
		SharePreferenceUtil s_userName= new SharePreferenceUtil(mCtx, "userName"); 
		s_userName.saveSharedPreferences("userName", nickName);
		SharePreferenceUtil s_userImgURL= new SharePreferenceUtil(mCtx, "userImgURL"); 
		s_userImgURL.saveSharedPreferences("userImgURL", userImagURL);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toRegist_btn:
			// Opens registration and finishes this screen, so pressing back does not return here.
			Intent intent = new Intent(mCtx,RegistActivity.class);
			startActivity(intent);
			((Activity) mCtx).finish();//结束当前Activity
			((Activity) mCtx).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);

			break;
		case R.id.login_gobackimg:
			// Plays the in_from_left and out_to_right pair for a backward exit, unlike the forward
			// pushes used for registration and password reset.
			LoginActivity.this.overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
			LoginActivity.this.finish();
			break;
		case R.id.userlogin:
			// Checks run in order: empty phone, empty password, then MyStringUtil.isMobileNumber.
			// Only the first failure is shown. Both fields are trimmed, so an entry of only spaces
			// counts as empty.
			if("".equals(userTel.getText().toString().trim())){
				MyToastUtil.toastShort(mCtx,"账号不能为空");
			}else if("".equals(userPassword.getText().toString().trim())){
				MyToastUtil.toastShort(mCtx,"密码不能为空");
			}else if(!MyStringUtil.isMobileNumber(userTel.getText().toString().trim())){
				MyToastUtil.toastShort(mCtx,"手机号码不正确");
			}else{
				loginByTel();
			}
			break;
			// Opens password reset and finishes this screen, with the same forward animation as
			// registration.
			case R.id.resetpassword_btn://重置密码
				Intent intentResetPassWord= new Intent(mCtx,ResetPasswordActivity.class);
				startActivity(intentResetPassWord);
				((Activity) mCtx).finish();//结束当前Activity
				((Activity) mCtx).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);

				break;
			case R.id.user_qq:
				// The toast appears at once, before authorization starts, to show that the
				// third-party flow has begun.
				MyToastUtil.toastShort(mCtx,"正在获取信息");
				logByUmengThirdDoAuth(SHARE_MEDIA.QQ);
				break;
			case R.id.user_wb:
				MyToastUtil.toastShort(mCtx,"正在获取信息");
				logByUmengThirdDoAuth(SHARE_MEDIA.SINA);
				break;
			case R.id.user_wx:
				MyToastUtil.toastShort(mCtx,"正在获取信息");
				logByUmengThirdDoAuth(SHARE_MEDIA.WEIXIN);
				break;
		default:
			break;
		}
	}
	/**
	 * 检查用户是否存在，然后注册或登录
	 * @param userBean
	 */
	private void checkUserIsExist(final UserBean userBean){
		
		// The dialog is closed in both callbacks, but only after the reply or the failure arrives.
		startProgressDialog("请稍后..");
		
		String hostURL = "http://203.0.113.10/doMeStyleV3/userLogOrRegWXWBQQ.json";
		
		// The four fields come from the bean that setUserInfo filled. A field stays unset if the
		// platform map lacked its key.
		Map<String, String> partParamMap = new HashMap<String, String>();
		
		partParamMap.put("uuid", userBean.getUUID());
		partParamMap.put("nickName", userBean.getNickName());
		partParamMap.put("platform", userBean.getPlatfrm());
		partParamMap.put("userImagURL", userBean.getUserImgURL());
		
		MyLogUtil.logInfoByTag("hnyer","checkUserIsExist nickName "+userBean.getNickName());
		RequestParams params = new RequestParams();
		Set<Map.Entry<String, String>> entrySet = partParamMap.entrySet();
		for (Map.Entry<String, String> object : entrySet) {
			String key = object.getKey();
			String value = object.getValue();
			params.addBodyParameter(key, value);
		}
        
        // Builds a new client here rather than using AppApplication.getMyhttpUtils.
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, hostURL, params,
				new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopProgressDialog();
						MyLogUtil.logInfoByTag("hnyer","### = "+responseInfo.result);
						// A body of "-1" means the server rejected the user. Any other body is
						// taken as the user id and stored under userID, the same file saveUserInfo
						// writes.
						if("-1".equals(responseInfo.result)){
							MyToastUtil.toastShort(activity,"用户信息异常02");
						}else{
							userBean.setId(responseInfo.result);
							MyLogUtil.logInfoByTag("hnyer","返回用户id = "+userBean.getId()+"  "+responseInfo.result);
							//保存用户ID
							new SharePreferenceUtil(activity,"userID").saveSharedPreferences("userID", userBean.getId());
							MyToastUtil.toastShort(activity,"登录成功");
							
							((Activity) mCtx).finish();//结束当前Activity
							((Activity) mCtx).overridePendingTransition(0,R.anim.slide_down_out);//以下滑动画返回上一个页面
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						MyToastUtil.toastShort(activity,"服务器连接异常03");
						stopProgressDialog();
					}
				});
	}

}
