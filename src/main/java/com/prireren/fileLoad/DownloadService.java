/*
 * Lazily creates one DownloadManager and returns it; synchronized, so two first calls cannot
 * create two.
 */
package com.prireren.fileLoad;

import android.content.Context;

/**
 * 持有全应用唯一的 DownloadManager
 */
public class DownloadService {
	private static DownloadManager DOWNLOAD_MANAGER;

	public static synchronized DownloadManager getDownloadManager(Context appContext) {
		if (DOWNLOAD_MANAGER == null)
			DOWNLOAD_MANAGER = new DownloadManager();
		return DOWNLOAD_MANAGER;
	}
}
