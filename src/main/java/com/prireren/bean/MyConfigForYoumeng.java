/*
 * Holds the QQ and WeChat app credentials and registers both platforms with the Umeng social SDK
 * for a given Activity.
 */
package com.prireren.bean;

import android.app.Activity;

import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * 友盟第三方登录和分享的配置
 */
public class MyConfigForYoumeng {

	/** 各平台的key（占位值） */
	public static final String YOUMENG_QQ_APPID = "qq_appid_placeholder";
	public static final String YOUMENG_QQ_APPKEY = "qq_appkey_placeholder";
	public static final String YOUMENG_WX_APPID = "wx_appid_placeholder";
	public static final String YOUMENG_WX_APPSECRET = "wx_appsecret_placeholder";

	/** 添加QQ和微信平台，与 LoginActivity.initYoumengLoginData 相同 */
	public static void initYoumengPlatform(Activity activity) {
		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, YOUMENG_QQ_APPID, YOUMENG_QQ_APPKEY);
		// Each handler must be added to the SDK separately. A handler that is built but never
		// added leaves its platform unavailable.
		qqSsoHandler.addToSocialSDK();
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(activity, YOUMENG_WX_APPID, YOUMENG_WX_APPSECRET);
		wxHandler.addToSocialSDK();
	}
}
