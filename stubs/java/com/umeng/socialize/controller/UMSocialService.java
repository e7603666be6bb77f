/*
 * Stand-in for the Umeng social SDK (sign-in and share), written from this app's callers. No
 * platform account exists on this machine unless a test gives one through
 * UMServiceFactory.standInAccount; without one, authorisation reports an error and sharing fails.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.OauthHelper;

import java.util.HashMap;

public class UMSocialService {

	/** 没有账号时的结果码 */
	static final int NO_ACCOUNT = 400;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final SocializeEntity entity = new SocializeEntity();
	private UMImage shareMedia;

	UMSocialService(String descriptor) {
	}

	/**
	 * Opens no login page or platform app, unlike the SDK; the answer comes only from the accounts
	 * held by UMServiceFactory.
	 */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		final String uid = UMServiceFactory.uids.get(platform);
		handler.post(new Runnable() {
			public void run() {
				if (uid == null) {
					listener.onError(new SocializeException("no account for " + platform), platform);
				} else {
					OauthHelper.setAuthenticated(platform, true);
					// The Bundle holds only uid here, while the SDK's authorisation result also
					// carries the platform's access token.
					Bundle value = new Bundle();
					value.putString("uid", uid);
					listener.onComplete(value, platform);
				}
			}
		});
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform,
			final SocializeListeners.UMDataListener listener) {
		listener.onStart();
		final boolean has = UMServiceFactory.uids.containsKey(platform);
		final HashMap<String, Object> info = has && UMServiceFactory.infos.get(platform) != null
				? new HashMap<String, Object>(UMServiceFactory.infos.get(platform)) : null;
		handler.post(new Runnable() {
			public void run() {
				listener.onComplete(has ? 200 : NO_ACCOUNT, info);
			}
		});
	}

	public void setShareMedia(UMImage media) {
		shareMedia = media;
	}

	/**
	 * Posts nothing to any platform, unlike the SDK; with an account it only keeps the image for
	 * lastSharedImage.
	 */
	public void directShare(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		final boolean has = UMServiceFactory.uids.containsKey(platform);
		final UMImage media = shareMedia;
		handler.post(new Runnable() {
			public void run() {
				if (has) {
					UMServiceFactory.lastSharedImage = media;
				}
				listener.onComplete(platform, has ? 200 : NO_ACCOUNT, entity);
			}
		});
	}
}
