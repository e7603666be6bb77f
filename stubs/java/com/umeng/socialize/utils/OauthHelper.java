/*
 * Stand-in for the Umeng social SDK (sign-in and share), written from this app's callers. No
 * platform account exists on this machine unless a test gives one through
 * UMServiceFactory.standInAccount; without one, authorisation reports an error and sharing fails.
 */
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashSet;
import java.util.Set;

/** 记录本进程内已授权的平台 */
public class OauthHelper {

	private static final Set<SHARE_MEDIA> authenticated = new HashSet<SHARE_MEDIA>();

	public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
		return authenticated.contains(platform);
	}

	public static void remove(Context context, SHARE_MEDIA platform) {
		authenticated.remove(platform);
	}

	public static void setAuthenticated(SHARE_MEDIA platform, boolean on) {
		if (on) {
			authenticated.add(platform);
		} else {
			authenticated.remove(platform);
		}
	}
}
