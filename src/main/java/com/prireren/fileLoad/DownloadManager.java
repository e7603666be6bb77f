/*
 * Keeps an in-memory list of downloads in insertion order. Each addNewDownload creates a
 * DownloadInfo, starts the transfer through one shared HttpUtils, and wraps the caller's callback
 * in a ManagerCallBack tied to that info. Every transfer event first updates the info and then
 * reaches the caller's callback. Index-based reads go against the same list that clearListCache
 * empties.
 */
package com.prireren.fileLoad;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理：任务列表只保存在内存里（不写数据库），每个任务用 HttpUtils.download 下载，
 * 其回调 ManagerCallBack 先更新任务的 DownloadInfo，再转给界面设的 baseCallBack。
 */
public class DownloadManager {
	private List<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();
	private HttpUtils http = new HttpUtils();

	public int getDownloadInfoListCount() {
		return downloadInfoList.size();
	}

	public DownloadInfo getDownloadInfo(int index) {
		// The index must be below getDownloadInfoListCount(), or the list throws.
		return downloadInfoList.get(index);
	}

	/** 开始下载 url 到 target，并加入任务列表 */
	public void addNewDownload(String url, String fileName, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callback) throws DbException {
		DownloadInfo downloadInfo = new DownloadInfo(fileName, target);
		// The wrapper records state and progress on this info before the caller's callback sees
		// each event.
		downloadInfo.handler = http.download(url, target, autoResume, autoRename, new ManagerCallBack(downloadInfo, callback));
		// The info is added only after download() returns, so an exception there leaves the list
		// unchanged.
		downloadInfoList.add(downloadInfo);
	}

	/** 清空任务列表；stopUnfinished 为 true 时先取消没结束的下载 */
	public void clearListCache(boolean stopUnfinished) {
		// With false, the transfers keep running, and their callbacks still update infos that are
		// no longer listed.
		if (stopUnfinished)
			for (DownloadInfo info : downloadInfoList)
				if (info.handler != null)
					info.handler.cancel();
		downloadInfoList.clear();
	}

	/** 把各任务 HttpHandler 的当前状态记到 DownloadInfo 上；列表只在内存中，不做持久化 */
	public void backupDownloadInfoList() throws DbException {
		// Copies each handler's current state onto its info, for any code that reads getState.
		for (DownloadInfo info : downloadInfoList)
			if (info.handler != null)
				info.state = info.handler.getState();
	}

	public class ManagerCallBack extends RequestCallBack<File> {
		private DownloadInfo downloadInfo;
		private RequestCallBack<File> baseCallBack;

		/**
		 * Private, so only DownloadManager can create one, always paired with its DownloadInfo.
		 */
		private ManagerCallBack(DownloadInfo downloadInfo, RequestCallBack<File> baseCallBack) {
			this.downloadInfo = downloadInfo;
			this.baseCallBack = baseCallBack;
		}

		public RequestCallBack<File> getBaseCallBack() {
			return baseCallBack;
		}

		/**
		 * A new callback takes effect from the next event. With null, events are no longer
		 * forwarded, but the info still updates.
		 */
		public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
			this.baseCallBack = baseCallBack;
		}

		/** 记下状态；有 baseCallBack 时把 userTag 交给它并返回它 */
		private RequestCallBack<File> update(HttpHandler.State state) {
			// State is recorded even when nobody is listening.
			downloadInfo.state = state;
			// The base callback receives the wrapper's userTag, so the caller's tag survives the
			// wrapping.
			if (baseCallBack != null)
				baseCallBack.setUserTag(userTag);
			return baseCallBack;
		}

		@Override
		public void onStart() {
			if (update(HttpHandler.State.STARTED) != null)
				baseCallBack.onStart();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			// Length and progress are stored before forwarding, so the base callback can already
			// read them from the info.
			downloadInfo.fileLength = total;
			downloadInfo.progress = current;
			if (update(HttpHandler.State.LOADING) != null)
				baseCallBack.onLoading(total, current, isUploading);
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			if (update(HttpHandler.State.SUCCESS) != null)
				baseCallBack.onSuccess(responseInfo);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			if (update(HttpHandler.State.FAILURE) != null)
				baseCallBack.onFailure(error, msg);
		}

		@Override
		public void onCancelled() {
			if (update(HttpHandler.State.CANCELLED) != null)
				baseCallBack.onCancelled();
		}
	}
}
