/*
 * Mutable record of one download. DownloadManager and its callback write it through
 * package-private fields; other code reads it through the getters.
 */
package com.prireren.fileLoad;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * 一个下载任务的信息：文件名、保存路径、总长度、已下载长度、状态和它的 HttpHandler；由 DownloadManager 更新
 */
public class DownloadInfo {
	String fileName;
	String fileSavePath;
	long fileLength;
	/**
	 * Bytes received so far, copied from the current value in onLoading.
	 */
	long progress;
	/**
	 * Stays WAITING until the first callback or a backup overwrites it.
	 */
	HttpHandler.State state = HttpHandler.State.WAITING;
	/**
	 * Assigned by addNewDownload right after the transfer starts.
	 */
	HttpHandler<File> handler;

	DownloadInfo(String fileName, String fileSavePath) {
		this.fileName = fileName;
		this.fileSavePath = fileSavePath;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	/** 文件总长度，未知时为 0 或负数 */
	public long getFileLength() {
		return fileLength;
	}

	public long getProgress() {
		return progress;
	}

	public HttpHandler.State getState() {
		return state;
	}

	public HttpHandler<File> getHandler() {
		return handler;
	}
}
