/*
 * Downloads a set of zip data packages picked on an earlier screen, shows their progress in a
 * list, then unpacks each one into a folder chosen by sex and face part and deletes the zip. A
 * POST request fetches the package list; setLoadData turns each entry into a queued download via
 * setDataToListView and builds the adapter. Each row's holder counts a finished download once and
 * hands its file to UzipTask, which unzips in the background and then deletes the zip. The
 * activity closes itself once the unzip count reaches allDataCount. A Handler fed by NetSpeed
 * updates the header text with speed and both counters.
 */
package com.prireren.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.by.doudouApp.R;
import com.prireren.bean.FaceDataBean;
import com.prireren.bean.Leve2OnePartAllZipBean;
import com.prireren.bean.Level2DataBean;
import com.prireren.bean.MyConfig;
import com.prireren.fileLoad.DownloadInfo;
import com.prireren.fileLoad.DownloadManager;
import com.prireren.fileLoad.DownloadManager.ManagerCallBack;
import com.prireren.fileLoad.DownloadService;
import com.prireren.util.Json2BeanUtil;
import com.prireren.util.MyFileUtils;
import com.prireren.util.MyLogUtil;
import com.prireren.util.MyToastUtil;
import com.prireren.util.NetSpeed;
import com.prireren.util.ZipUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class DownloadListActivity extends BaseActivity implements OnClickListener {

	@ViewInject(R.id.download_list)
	private ListView downloadList;
	@ViewInject(R.id.tx_netspeed)
	TextView tx_netspeed;
	private DownloadListAdapter downloadListAdapter;
	private DownloadManager downloadManager;
	private Context mAppContext;
	Handler mHandler;
	private String sex;
	NetSpeed speed;
	/** 下载成功计数 */
	public int LOADCOUNT = 0;
	/** 解压计数 */
	public int UNZIPCOUNT = 0;
	/** 所有数据总个数 */
	int allDataCount = 6;
	/** 已计数并解压过的文件 */
	private Set<String> handledPaths = new HashSet<String>();

	private Context mCtx;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.download_list);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mCtx = this;
		ViewUtils.inject(this);
		initDataAndConfig();
		initView();
		mAppContext = getApplicationContext();
		downloadManager = DownloadService.getDownloadManager(mAppContext);
		setNewSpped();
		downloadManager.clearListCache(true);
	}

	/**
	 * 从服务器获取数据
	 * */
	private void initDataAndConfig() {
		Intent intent = getIntent();
		String from = intent.getStringExtra("from");
		// The two entry paths differ only in the URL and the fields sent; both fill a map and send
		// it through getDataFromHost.
		if ("MatchModeSelectActivity".equals(from)) {// 直接选择某一个部位进来
			String hostURL = "http://203.0.113.10:80/doMeStyleV3/getAllDataByPartServerlet.json";
			Map<String, String> partParamMap = new HashMap<String, String>();
			sex = intent.getStringExtra("sex");
			partParamMap.put("sex", sex);
			partParamMap.put("part", intent.getStringExtra("part"));
			// "0" is sent as the update time for every request from this path.
			partParamMap.put("updateTime", "0");
			getDataFromHost(hostURL, partParamMap);
		} else { // 2级菜单进来，开始获取2级的6个部位
			String hostURL = "http://203.0.113.10:80/doMeStyleV3/getLeve2Data.json";
			Map<String, String> partParamMap = new HashMap<String, String>();
			partParamMap.put("nose", intent.getStringExtra("nose"));
			partParamMap.put("mouth", intent.getStringExtra("mouth"));
			partParamMap.put("hair", intent.getStringExtra("hair"));
			partParamMap.put("face", intent.getStringExtra("face"));
			partParamMap.put("eyebrow", intent.getStringExtra("eyebrow"));
			partParamMap.put("eye", intent.getStringExtra("eye"));
			sex = intent.getStringExtra("sex");
			partParamMap.put("sex", sex);
			getDataFromHost(hostURL, partParamMap);
		}

	}

	private void initView() {
		findViewById(R.id.iv_goback).setOnClickListener(this);
	}

	/**
	 * @Description: 从服务器获取网络数据
	 */
	private void getDataFromHost(String hostURL, Map<String, String> partParamMap) {
		RequestParams params = new RequestParams();
		Set<Entry<String, String>> entrySet = partParamMap.entrySet();
		// Every map entry becomes a POST body field; a null value from a missing intent extra is
		// passed on as it is.
		for (Entry<String, String> entry : entrySet) {
			String key = entry.getKey();
			String value = entry.getValue();
			Log.i("dltag", "key=" + key + " value" + value);

			params.addBodyParameter(key, value);
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, hostURL, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				stopProgressDialog();
				// The response body picks the parser: if it contains "sex" anywhere it is read as
				// a per-part list and passed as the first argument, otherwise as a level-2 list
				// passed as the second.
				if (responseInfo.result.contains("sex")) {
					List<Leve2OnePartAllZipBean> dataList = Json2BeanUtil.strT2Leve2OnePartAllZipBeanList(responseInfo.result);
					try {
						setLoadData(dataList, null);
					} catch (DbException e) {
						e.printStackTrace();
					}
				} else {
					List<Level2DataBean> dataList = Json2BeanUtil.strT2Level2DataBeanList(responseInfo.result);
					try {
						setLoadData(null, dataList);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				stopProgressDialog();
				MyToastUtil.toastShort(mCtx, "加载异常：" + error.getExceptionCode() + ":" + msg);
			}
		});
	}

	private void setNewSpped() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only what == 1 updates the header; arg1 carries the speed in k/s, and the two
				// counters are read from the activity fields each time.
				if (msg.what == 1) {
					tx_netspeed.setText("当前全局速度 ： " + msg.arg1 + "k/s\r\n下载进度：" + LOADCOUNT + "/" + allDataCount + " \r\n解压进度："
							+ UNZIPCOUNT + "/" + allDataCount);
				}
				super.handleMessage(msg);
			}
		};
		speed = NetSpeed.getInstant(this, mHandler);
		speed.startCalculateNetSpeed();
	}

	void setLoadData(List<Leve2OnePartAllZipBean> dataList, List<Level2DataBean> beanList) throws DbException {
		// Exactly one list is non-null, as chosen in onSuccess. The list size becomes allDataCount
		// before each entry is queued, and the list is cleared after use.
		if (dataList == null) {
			allDataCount = beanList.size();
			for (Level2DataBean beanTemp : beanList) {
				FaceDataBean faceDataBean = new FaceDataBean();
				faceDataBean.setZipName(beanTemp.getDataName());
				faceDataBean.setData_intro(beanTemp.getDataInfo());
				faceDataBean.setData_path(beanTemp.getUrlPath());
				setDataToListView(faceDataBean);
			}
			beanList.clear();
		} else if (beanList == null) {
			allDataCount = dataList.size();
			for (Leve2OnePartAllZipBean beanTemp : dataList) {
				FaceDataBean faceDataBean = new FaceDataBean();
				faceDataBean.setZipName(beanTemp.getDataName());
				faceDataBean.setData_intro(beanTemp.getDataIntro());
				faceDataBean.setData_path(beanTemp.getUrlPath());
				setDataToListView(faceDataBean);
			}
			dataList.clear();
		}
		// The adapter is built only after all downloads are queued, so its count comes from the
		// manager's filled list.
		downloadListAdapter = new DownloadListAdapter(mAppContext);
		downloadList.setAdapter(downloadListAdapter);
	}

	private void setDataToListView(FaceDataBean facedatabean) throws DbException {

		String path = MyConfig.getZipDataPath();
		File file = new File(path);
		// Creates only the last folder level; if the parent path is missing, mkdir fails without
		// an error.
		if (!file.exists() && !file.isDirectory())
			file.mkdir();
		String fileName = facedatabean.getZipName();
		String filePath = path + fileName;
		// The zip name comes from the server, so the target must resolve inside the zip folder. A
		// rejected name is logged, dropped from allDataCount and never queued.
		if (!isInsideFolder(file, new File(filePath))) {
			MyLogUtil.logErrowInfoByTag("dltag", "文件名无效" + fileName);
			allDataCount--;
			return;
		}
		// Deletes any earlier file at the target so the new download starts from scratch. The
		// outcome is only logged.
		boolean deleteResult = MyFileUtils.deleteFile(filePath);
		if (deleteResult)
			MyLogUtil.logErrowInfoByTag("dltag", "删除成功" + filePath);
		else
			MyLogUtil.logErrowInfoByTag("dltag", "删除失败" + filePath);
		// Queues the download from the bean's URL, labelled with its intro text, saved to
		// filePath.
		downloadManager.addNewDownload(facedatabean.getData_path(), facedatabean.getData_intro(), filePath, true, false, null);
	}

	private boolean isInsideFolder(File base, File target) {
		try {
			// Compares canonical paths, so "..", "." and symbolic links are resolved before the
			// prefix test.
			String basePath = base.getCanonicalPath();
			// The trailing separator stops a sibling such as "/data/zipX/a" from passing as inside
			// "/data/zip". Only the separator-terminated prefix "/data/zip/" matches.
			if (!basePath.endsWith(File.separator))
				basePath = basePath + File.separator;
			return target.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws every row on return so holders pick up states that changed while paused.
		if (downloadListAdapter != null)
			downloadListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		speed.stopCalculateNetSpeed();
		try {
			// Saves the manager's download list only if the adapter was built, meaning a package
			// list was received.
			if (downloadListAdapter != null && downloadManager != null)
				downloadManager.backupDownloadInfoList();
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}

		super.onDestroy();
	}

	void unZip(String filePath) {
		File file = new File(filePath);
		// A missing file is skipped, so a path that was already unzipped and deleted is not
		// processed again.
		if (file.exists()) {// 解压后压缩包即删除，不再重复解压
			try {
				UzipTask unzip = new UzipTask();
				unzip.execute(filePath);
			} catch (Exception e) {
				MyToastUtil.toastShort(this, "解压失败，请检查您的SD卡是否可用");
			}
		}

	}

	/**
	 * @Description: 获取解压到的地址String
	 * @param sex
	 *            :男还是女
	 * @param fileName
	 *            ：解压文件名
	 * @return：返回解压路径String
	 */
	private String getUnzipStringBySexAndType(String sex, String fileName) {
		StringBuffer sb = new StringBuffer();
		String partTemp = "";
		// The first marker found in the name picks the part folder; "_eyebrow_" maps to "brow". If
		// no marker matches, the part stays empty and the path ends in "level_2//". Example: sex
		// "man" and "x_hair_1.zip" give <zip path>datapackage_1/man/normal_data/level_2/hair/.
		if (fileName.contains("_hair_"))
			partTemp = "hair";
		else if (fileName.contains("_face_"))
			partTemp = "face";
		else if (fileName.contains("_eyebrow_"))
			partTemp = "brow";
		else if (fileName.contains("_eye_"))
			partTemp = "eye";
		else if (fileName.contains("_nose_"))
			partTemp = "nose";
		else if (fileName.contains("_mouth_"))
			partTemp = "mouth";
		sb.append(MyConfig.getZipDataPath() + "datapackage_1/");
		sb.append(sex + "/");
		sb.append("normal_data/level_2/");
		sb.append(partTemp + "/");
		Log.i("dltag", "fileName>>" + fileName);
		Log.i("dltag", "解压地址>>" + sb.toString());
		return sb.toString();
	}

	/**
	 * Attached to each row's download so every callback redraws the row. It reaches the row
	 * through the userTag set in getView.
	 */
	private class DownloadRequestCallBack extends RequestCallBack<File> {

		private void refreshListItem() {
			if (userTag == null)
				return;
			// The weak reference lets a row's holder be collected once its view is gone. A cleared
			// reference makes the refresh a no-op.
			WeakReference<DownloadItemViewHolder> tag = (WeakReference<DownloadItemViewHolder>) userTag;
			DownloadItemViewHolder holder = tag.get();
			if (holder != null) {
				holder.refresh();
			}
		}

		@Override
		public void onStart() {
			refreshListItem();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			refreshListItem();
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			refreshListItem();
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			refreshListItem();
		}

		@Override
		public void onCancelled() {
			refreshListItem();
		}
	}

	public class DownloadItemViewHolder {
		@ViewInject(R.id.download_label)
		TextView label;
		@ViewInject(R.id.download_pb)
		ProgressBar progressBar;
		@ViewInject(R.id.txDownspped)
		TextView txDownspped;
		private DownloadInfo downloadInfo;

		public DownloadItemViewHolder(DownloadInfo downloadInfo) {
			this.downloadInfo = downloadInfo;
		}

		public void update(DownloadInfo info) {
			this.downloadInfo = info;
			refresh();
		}

		/**
		 * Synchronized because both the adapter and download callbacks call it. Example: progress
		 * 512 of 2048 bytes gives 512*100/2048 = 25, shown as "25 %". The multiply happens on the
		 * long before the cast to int.
		 */
		public synchronized void refresh() {
			label.setText(downloadInfo.getFileName());
			if (downloadInfo.getFileLength() > 0) {
				int percent =(int)( downloadInfo.getProgress() * 100 / downloadInfo.getFileLength());
				progressBar.setProgress( percent);
				txDownspped.setText(percent+" %");
			} else {
				progressBar.setProgress(0);
			}
			HttpHandler.State state = downloadInfo.getState();
			// Only SUCCESS does anything here; other states just redraw.
			switch (state) {
			case SUCCESS:
				String filePath = downloadInfo.getFileSavePath();
				// A false result from add means this save path was already counted and unzipped.
				if (!handledPaths.add(filePath))// 每个文件只计数、解压一次，列表重绘时不再重复
					break;
				LOADCOUNT++;
				// 解压文件
				unZip(filePath);
				break;
			default:
				break;
			}
		}
	}

	private class DownloadListAdapter extends BaseAdapter {

		private final Context mContext;
		private final LayoutInflater mInflater;

		private DownloadListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// Row count and items come straight from the download manager, so the list mirrors its
			// queue order.
			return downloadManager == null ? 0 : downloadManager.getDownloadInfoListCount();
		}

		@Override
		public Object getItem(int i) {
			return downloadManager.getDownloadInfo(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			DownloadInfo downloadInfo = downloadManager.getDownloadInfo(i);
			DownloadItemViewHolder holder;
			// A recycled view keeps its holder and is given the new position's info through
			// update. A new view gets injected fields and an immediate refresh.
			if (view == null) {
				view = mInflater.inflate(R.layout.download_item, null);
				holder = new DownloadItemViewHolder(downloadInfo);
				ViewUtils.inject(holder, view);
				view.setTag(holder);
				holder.refresh();
			} else {
				holder = (DownloadItemViewHolder) view.getTag();
				holder.update(downloadInfo);
			}
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				RequestCallBack<File> callBack = handler.getRequestCallBack();
				if (callBack instanceof ManagerCallBack) {
					ManagerCallBack managerCallBack = (ManagerCallBack) callBack;
					// The row callback is attached only once per download. The user tag is still
					// replaced on every getView, so a recycled view's holder takes over that
					// download's updates.
					if (managerCallBack.getBaseCallBack() == null) {
						managerCallBack.setBaseCallBack(new DownloadRequestCallBack());
					}
				}
				callBack.setUserTag(new WeakReference<DownloadItemViewHolder>(holder));
			}
			return view;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goback:
			finish();
			break;

		default:
			break;
		}
	}

	class DeleteFileTask extends AsyncTask<String, Void, String> {
		private String fileName = "";

		@Override
		protected String doInBackground(String... params) {
			// The background step only returns the name. The file is deleted in onPostExecute, on
			// the main thread.
			fileName = params[0];
			return fileName;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			MyFileUtils.deleteFile(result);
		}
	}

	class UzipTask extends AsyncTask<String, Void, Bitmap> {
		private String fileName = "";

		@Override
		protected Bitmap doInBackground(String... params) {
			fileName = params[0];
			// Unpacks into the folder given by the activity's sex field and the markers in the
			// file name.
			if (!"".equals(fileName) && fileName != null) {
				String upZipTargetDIir = getUnzipStringBySexAndType(sex, fileName);
				ZipUtil zipUtil = new ZipUtil();
				zipUtil.unZip(fileName, upZipTargetDIir);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Counts the file and starts deleting its zip. When the count equals allDataCount, a
			// done message is shown and the activity finishes.
			UNZIPCOUNT++;
			DeleteFileTask deleteFileTask = new DeleteFileTask();
			deleteFileTask.execute(fileName);
			if (UNZIPCOUNT == allDataCount) {
				MyToastUtil.toastShort(mCtx, "数据处理完毕");
				finish();
			}
		}
	}
}
