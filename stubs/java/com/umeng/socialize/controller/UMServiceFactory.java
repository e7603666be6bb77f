/*
 * Stand-in for the Umeng social SDK (sign-in and share), written from this app's callers. No
 * platform account exists on this machine unless a test gives one through
 * UMServiceFactory.standInAccount; without one, authorisation reports an error and sharing fails.
 */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

	static final Map<SHARE_MEDIA, String> uids = new HashMap<SHARE_MEDIA, String>();
	static final Map<SHARE_MEDIA, Map<String, Object>> infos = new HashMap<SHARE_MEDIA, Map<String, Object>>();
	static UMImage lastSharedImage;

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService(descriptor);
	}

	/** 仅供测试：给平台一个账号（uid 及 getPlatformInfo 答出的用户信息）；uid 为 null 时去掉该账号 */
	public static void standInAccount(SHARE_MEDIA platform, String uid, Map<String, Object> info) {
		if (uid == null) {
			uids.remove(platform);
			infos.remove(platform);
		} else {
			uids.put(platform, uid);
			infos.put(platform, info);
		}
	}

	/** 仅供测试：最近一次成功分享的图片 */
	public static UMImage lastSharedImage() {
		return lastSharedImage;
	}

	/** 仅供测试：去掉全部账号和已分享的图片 */
	public static void resetStandIn() {
		uids.clear();
		infos.clear();
		lastSharedImage = null;
	}
}
