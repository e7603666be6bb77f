/*
 * Stand-in for the Umeng social SDK (sign-in and share), written from this app's callers. No
 * platform account exists on this machine unless a test gives one through
 * UMServiceFactory.standInAccount; without one, authorisation reports an error and sharing fails.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

/** QQ 平台的配置：只被接受，不连接任何服务 */
public class UMQQSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void addToSocialSDK() {
	}
}
