/*
 * Shows a pager of recommended picture entries parsed from a cached or freshly fetched JSON
 * string, and sends the user either to the mode-selection screen or to the face-matching screen
 * for the current entry. onCreate starts two independent flows. In the first,
 * getTxtInfoFromCache_Host fills recommendPicBeanList through resolveJsonAndSetData, which calls
 * setdata to wire the adapter and indicator. In the second, checkDataResouseIsExistOnSD looks for
 * a flag file and, if it is missing, chains a delete, an asset copy and an unzip, with each stage
 * replacing the progress dialog text. The shared field recommedPic tracks the selected entry, and
 * the load button uses it to open MatchYourFaceActivity directly or after a download and unzip.
 */
package com.prireren.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;
import com.prireren.bean.AppApplication;
import com.prireren.bean.MyConfig;
import com.prireren.bean.RecommendPicBean;
import com.prireren.bean.ViewShakeUitlBean;
import com.prireren.clealryGuideActivity.EnterMainViewPopuWindow;
import com.prireren.indicator.CirclePageIndicator;
import com.prireren.util.ACache;
import com.prireren.util.Json2BeanUtil;
import com.prireren.util.MyFileUtils;
import com.prireren.util.MyLogUtil;
import com.prireren.util.MyToastUtil;
import com.prireren.util.SharePreferenceUtil;
import com.prireren.util.ZipUtil;
import com.prireren.viewpager.MyViewpagerFragment;
import com.prireren.widget.CustomProgressDialog;
import com.prireren.widget.LoadProgressPopuwindow;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.List;

public class RecommendPersonShowActivity extends FragmentActivity implements
		View.OnClickListener {
	private static final int NUM_PAGES = 1;
	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	private CirclePageIndicator mPageIndicator;
	View rootView;
	/**
	 * Makes the guide popup check run only on the first gain of window focus.
	 */
	private boolean isFirstLoad = true;
	/**
	 * Set to false by a drag and to true by settling. This lets an IDLE state that follows a drag
	 * with no page change be told apart from one that follows a real page change.
	 */
	boolean misScrolled = false;
	// 数据
	List<RecommendPicBean> recommendPicBeanList;
	/**
	 * Written by the adapter for every page it builds and cleared in releaseAllResource. It holds
	 * the last entry built, not the selected one.
	 */
	RecommendPicBean picBeanToshow;
	AppApplication myApplication;
	/**
	 * Entry of the currently selected page. It stays null until setdata runs and is the object
	 * passed onward as the "picBean" parcelable.
	 */
	private RecommendPicBean recommedPic;
	ImageView loadPicData_iv;
	LoadProgressPopuwindow loadProgressWindow;
	private Context mCtx;
	/**
	 * Handle of the running template download. It is cancelled when the download popup is
	 * dismissed or the activity is destroyed.
	 */
	private HttpHandler downLoadandler;
	ACache mCache;
	/**
	 * Cache key for the raw JSON text. A hit skips the network request entirely.
	 */
	private String recomedMsgCachStrKey = "recommedCacheStr";

	private CustomProgressDialog progressDialog = null;
	private ImageView peoplenewFlage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window feature cannot be applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = getLayoutInflater().inflate(
				R.layout.recommendpersonshow_lay, null);
		setContentView(rootView);
		mCtx = this;
		mCache = ACache.get(mCtx);
		initDataAndConfig();
		initView();
		// Both endpoints ask for index 0 with a page size of 6; debug builds switch to the debug
		// endpoint.
		String visitUrl = "http://203.0.113.10/doMeStyleV3/getRecommendPics.json?picIndex=0&pageNum=6";
		if (MyLogUtil.isDebug) {
			visitUrl = "http://203.0.113.10/doMeStyleV3/getRecommendPicsForDebug.json?picIndex=0&pageNum=6";
		}
		// A cache hit is parsed synchronously here, so setdata can run before the resource check
		// below starts.
		getTxtInfoFromCache_Host(visitUrl);
		// 检查基础资源
		checkDataResouseIsExistOnSD();

	}

	/*
	 * 
	 * 判断基础资源是存在
	 */
	private void checkDataResouseIsExistOnSD() {
		startProgressDialog("正在检查基础资源");
		// This single flag file is the only evidence checked that the whole base package was
		// unpacked.
		File file = new File(MyConfig.getZipDataPath()
				+ "datapackage_1/boy/normal_data/level_1/20151125level1.flag");
		boolean exist = MyFileUtils.checkDataResouseIsExistOnSD(file);
		MyLogUtil.logInfoByTag("appdev", file.getAbsolutePath() + "\r\nexist="
				+ exist);
		if (exist) {
			// 基础资源已经存在
			stopProgressDialog();
		} else {
			startProgressDialog("资源异常，正在离线初始化");
			// Recovery chain: delete the root directory in the background, copy the "picData"
			// assets, then unzip, with each stage starting from the previous stage's
			// onPostExecute.
			new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					return MyFileUtils
							.deleteDirectory(MyConfig.getDomeRootDir());
				}

				@Override
				protected void onPostExecute(Boolean falge) {
					// The copy starts whether or not the delete returned true; the Boolean only
					// shows up in the dialog text.
					stopProgressDialog();
					// 复制基础资源
					CoyyFileToSdAsyncTask mTask = new CoyyFileToSdAsyncTask();
					startProgressDialog("正在复制资源  " + falge);
					mTask.execute("picData",
							MyConfig.getZipDataPath());
				}

			}.execute();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The first focus gain comes after layout, so rootView is attached by the time the popup
		// is anchored to it.
		if (hasFocus && isFirstLoad) {
			SharePreferenceUtil sp = new SharePreferenceUtil(this,
					"notShowLayOfRecommand");
			String flage = sp.get_SharedPreference_string("notShowLayOfRecommand");
			// Only the stored values "show_yes" or "-1" show the guide; any other value suppresses
			// it.
			if ("show_yes".equals(flage) || "-1".equals(flage)) {
				setGuidLay();
			}
			isFirstLoad = false;
		}
	}

	private void setGuidLay() {
		Handler mHandler = new Handler();
		Runnable mDrver = new Runnable() {
			@Override
			public void run() {
				EnterMainViewPopuWindow guidLy = new EnterMainViewPopuWindow(
						RecommendPersonShowActivity.this);
				if (rootView != null) {
					guidLy.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
				}
			}
		};
		// A zero delay still defers showing the popup until after the focus callback has returned.
		mHandler.postDelayed(mDrver, 0);
	}

	private void initDataAndConfig() {
		myApplication = ((AppApplication) getApplication());
	}

	private void initView() {
		// Scales the root layout before the child views are looked up.
		AbViewUtil.scaleContentView((RelativeLayout) findViewById(R.id.recommendpersonshow_lay_id));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		loadPicData_iv = (ImageView) findViewById(R.id.loadPicData_iv);
		peoplenewFlage = (ImageView) findViewById(R.id.peoplenewFlage);

		loadPicData_iv.setOnClickListener(this);

		ViewShakeUitlBean bean = new ViewShakeUitlBean();
		bean.initUtileBean(this);
		// The shaking button is the same one that jumps to the mode-selection screen in onClick.
		bean.startShakeAnimation(findViewById(R.id.viewpager_right_bottonimg));
		findViewById(R.id.viewpager_right_bottonimg).setOnClickListener(this);
	}

	private void setPeopleFlageShow(RecommendPicBean recommedPic) {
		// The "new" badge is visible while the entry's flag file is missing from its sex-specific
		// directory, that is, while its template is not yet on the device.
		File file = new File(MyConfig.getRecommendData(recommedPic.getSex())
				+ recommedPic.getFlage());
		boolean exist = MyFileUtils.checkDataResouseIsExistOnSD(file);
		if (exist) {
			peoplenewFlage.setVisibility(View.GONE);
		} else {
			peoplenewFlage.setVisibility(View.VISIBLE);
		}
	}

	// 数据加载完成后显示
	public void setdata() {
		// Relies on the caller having checked that the list is non-empty; only
		// resolveJsonAndSetData calls this.
		recommedPic = recommendPicBeanList.get(0);
		// 判断本地资源是否存在
		setPeopleFlageShow(recommedPic);
		mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(mPagerAdapter);
		// The listener is set on the indicator, which receives the pager's page changes after
		// setViewPager.
		mPageIndicator.setViewPager(mPager);
		mPageIndicator
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						recommedPic = recommendPicBeanList.get(position);
						setPeopleFlageShow(recommedPic);
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
						// 在最后一页继续滑动时进入模式选择界面
						switch (state) {
						case ViewPager.SCROLL_STATE_IDLE:
							// A drag on the last page that cannot move further ends in IDLE with
							// misScrolled still false, and this opens mode selection. For example,
							// with 6 entries the current item is 5, which equals 6 - 1. With a
							// single entry, any drag triggers it.
							if (mPager.getCurrentItem() == mPager.getAdapter()
									.getCount() - 1 && !misScrolled) {
								Intent intent = new Intent(mCtx,
										MatchModeSelectActivity.class);
								mCtx.startActivity(intent);
								((Activity) mCtx).finish();
								((Activity) mCtx).overridePendingTransition(
										R.anim.slide_in_right,
										R.anim.slide_out_left);
							}
							// Set after IDLE so a later IDLE that no drag preceded does not
							// navigate again.
							misScrolled = true;
							break;
						case ViewPager.SCROLL_STATE_DRAGGING:
							misScrolled = false;
							break;
						case ViewPager.SCROLL_STATE_SETTLING:
							misScrolled = true;
							break;
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (loadProgressWindow != null) {
			loadProgressWindow.dismiss();
		}
	}

	/**
	 * 强制升级
	 * 
	 * @return
	 */
	private boolean forceUpdate() {
		// Reads a static flag. When it is set, the user sees a toast and onClick skips the load
		// logic.
		if (AppApplication.forceUpdataFlage) {
			MyToastUtil.toastShort(mCtx, mCtx.getString(R.string.forceToUpdateStr));
		}
		return AppApplication.forceUpdataFlage;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.viewpager_right_bottonimg:
			Intent intent = new Intent(RecommendPersonShowActivity.this,
					MatchModeSelectActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			break;
		case R.id.loadPicData_iv:
			if (!forceUpdate()) {
				// Still null when the JSON has not arrived yet or failed to parse.
				if (recommedPic == null) {
					MyToastUtil.toastShort(mCtx, "服务器异常");
					break;
				}
				// 判断目标文件夹标签是否存在
				File file = new File(MyConfig.getRecommendData(recommedPic
						.getSex()) + recommedPic.getFlage());
				boolean exist = MyFileUtils.checkDataResouseIsExistOnSD(file);
				MyLogUtil.logInfoByTag("appdev", "检测标签=" + file.getAbsolutePath()
						+ "  exist>>" + exist);
				if (exist) { // 目标标签存在，直接进入开始识别
					enterActivityLeft(this, false, MatchYourFaceActivity.class);
				} else { // 目标标签不存在，下载模板包
					// The server-supplied zip name is appended to a local directory to form the
					// download target, so it must be a bare file name.
					if (!isPlainFileName(recommedPic.getZipName())) {
						MyToastUtil.toastShort(mCtx, "服务器异常");
						break;
					}
					// Dismissing the earlier popup fires its listener, which cancels any download
					// still running.
					if (loadProgressWindow != null) {
						loadProgressWindow.dismiss();
						loadProgressWindow = null;
					}
					loadProgressWindow = new LoadProgressPopuwindow(mCtx);
					loadProgressWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							if (downLoadandler != null) {
								downLoadandler.cancel();
							}
						}
					});
					loadProgressWindow.setMsg("请稍后");
					loadProgressWindow.showAtLocation(rootView, Gravity.NO_GRAVITY,
							0, 0); // popuwindow 依赖的view
					// 开始下载
					downloadData(recommedPic.getPartDataURL(),
							MyConfig.getRecommendData(recommedPic.getSex())
									+ recommedPic.getZipName());

				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns false for null, empty, ".", "..", any name containing a slash or backslash, and any
	 * name that File would reduce to a different last segment. For example, "pack.zip" passes and
	 * "a/b.zip" fails.
	 */
	private static boolean isPlainFileName(String name) {
		if (name == null || name.length() == 0 || ".".equals(name)
				|| "..".equals(name)) {
			return false;
		}
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& name.equals(new File(name).getName());
	}

	/*
	 * 下载
	 */
	private void downloadData(String dataURL, final String target) {
		HttpUtils http = new HttpUtils();
		downLoadandler = http.download(dataURL, target, false, false,
				new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// 下载成功之后解压
						loadProgressWindow.setMsg("正在解压");
						// The destination directory is read from recommedPic when the download
						// finishes.
						String dataTargetDir = MyConfig
								.getRecommendData(recommedPic.getSex());
						UzipTask unzip = new UzipTask();
						unzip.execute(target, dataTargetDir);
					}

					@Override
					public void onFailure(HttpException exception, String message) {
						// Shows the exception code and message after closing the popup.
						if (loadProgressWindow != null) {
							loadProgressWindow.dismiss();
						}
						MyToastUtil.toastShort(mCtx,
								"下载失败" + exception.getExceptionCode() + ":"
										+ message);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// A total of zero or less means the length is unknown, so the bar is left
						// unchanged.
						if (total > 0) {// 长度未知时不算进度
							// The multiplication is done in long before the cast, so large files
							// cannot overflow it. For example, 2,500,000 / 10,000,000 bytes gives
							// 25.
							int progress = (int) (100 * current / total);
							loadProgressWindow.getDownProgressbar()
									.setProgress(progress);
						}
						// Raw byte counts are shown even when the total is unknown.
						loadProgressWindow.setMsg(current + " / " + total);
					}
				});
	}

	// 解压数据包
	class UzipTask extends AsyncTask<String, Void, Bitmap> {
		private String fileName = "";
		String dataTargetDir = "";

		@Override
		protected Bitmap doInBackground(String... params) {
			// The parameters are the downloaded zip path and the destination directory. The Bitmap
			// result type is never produced, and the task returns null.
			fileName = params[0];
			dataTargetDir = params[1];
			// "".equals(null) is false, so a null name passes the first test and is caught by the
			// second.
			if (!"".equals(fileName) && fileName != null) {
				new ZipUtil().unZip(fileName, dataTargetDir);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			if (loadProgressWindow != null) {
				loadProgressWindow.dismiss();
			}
			// Opens face matching without finishing this activity, so back returns here.
			enterActivityLeft(RecommendPersonShowActivity.this, false,
					MatchYourFaceActivity.class);
		}
	}

	/**
	 * 相对上下文 跳转activity，传递当前推荐数据
	 * 
	 * @param oldActivity
	 *            老的activity 相对哪个activity打开
	 * @param toCloseOld
	 *            ture 关闭老activity false 不关闭
	 * @param mclass
	 *            需要打开的新activity
	 */

	public void enterActivityLeft(Activity oldActivity, boolean toCloseOld,
			Class<?> mclass) {
		// oldActivity is only used for finish; the intent is always built from this activity.
		Intent intent = new Intent(RecommendPersonShowActivity.this,
				mclass);
		Bundle mBundle = new Bundle();
		// recommedPic is the entry of the page selected at the moment of the call.
		mBundle.putParcelable("picBean", recommedPic);
		intent.putExtras(mBundle);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		if (toCloseOld) {
			oldActivity.finish();
		}
	}

	/**
	 * 从服务器或缓存上读取信息
	 * 
	 * @param hostUrl
	 */
	void getTxtInfoFromCache_Host(String hostUrl) {
		// Any non-null cached string is used as is, without touching the network.
		String lastJsonStr = mCache.getAsString(recomedMsgCachStrKey);
		if (lastJsonStr != null) { // 有网络缓存了
			MyLogUtil.logInfoByTag("appdev", "缓存读取");
			resolveJsonAndSetData(lastJsonStr);
		} else { // 直接去网络读取
			MyLogUtil.logInfoByTag("appdev", "直接读取网络");
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET, hostUrl,
					new RequestCallBack<String>() {
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// The response is parsed before it is cached, and it is cached even
							// when parsing fails.
							resolveJsonAndSetData(responseInfo.result);
							MyLogUtil.logInfoByTag("appdev", "推荐栏="
									+ responseInfo.result);
							// 缓存推荐栏信息
							mCache.put(recomedMsgCachStrKey,
									responseInfo.result, 60 * 1);
						}

						@Override
						public void onFailure(HttpException exception,
								String message) {
							// On failure only a toast is shown; the pager keeps no adapter.
							MyToastUtil.toastShort(
									RecommendPersonShowActivity.this, "服务器异常");
						}
					});
		}
	}

	private void resolveJsonAndSetData(String jsonStr) {
		// releaseAllResource sets mPager to null, so a network result that arrives after onDestroy
		// is dropped here.
		if (mPager == null) {// 界面已销毁
			return;
		}
		recommendPicBeanList = Json2BeanUtil
				.json2RecommendPicBeanBeanListNew(jsonStr);
		// A null or empty list shows a toast instead of calling setdata, which would otherwise
		// index element 0.
		if (recommendPicBeanList != null && recommendPicBeanList.size() > 0) {
			setdata();
		} else {
			MyToastUtil.toastShort(this, "Json异常");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes any dialog left open by the resource-check chain.
		stopProgressDialog();
		if (loadProgressWindow != null) {
			loadProgressWindow.dismiss();
		}
		// Runs before the cancel, so a callback arriving in between finds mPager already null.
		releaseAllResource();
		if (downLoadandler != null) {
			downLoadandler.cancel();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 释放资源
	 */
	private void releaseAllResource() {
		picBeanToshow = null;
		if (mPager != null) {
			mPager.destroyDrawingCache();
			mPager = null;
		}
		mPagerAdapter = null;
		if (recommendPicBeanList != null) {
			recommendPicBeanList.clear();
			recommendPicBeanList = null;
		}
		loadPicData_iv = null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * ViewPager适配器
	 */
	private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Called once per page as the pager builds it, overwriting picBeanToshow each time.
			picBeanToshow = recommendPicBeanList.get(position);
			return MyViewpagerFragment.newInstance(
					RecommendPersonShowActivity.this, position, picBeanToshow);
		}

		@Override
		public int getCount() {
			// Returns the list size, or 1 when the list is null or empty.
			return recommendPicBeanList == null
					|| recommendPicBeanList.size() == 0 ? 1
					: recommendPicBeanList.size();
		}
	}

	public void startProgressDialog(String mesgstr) {
		// The background tasks call this from onPostExecute, so it can run after the activity has
		// closed.
		if (isDestroyed()) {// 界面已关闭，后台任务不再显示提示框
			return;
		}
		// A single dialog is reused, and each call only replaces its message.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(mesgstr);
		progressDialog.show();
	}

	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Set to null so the next start creates a fresh dialog.
			progressDialog = null;
		}
	}

	/**
	 * 解压缩基础资源包
	 * 
	 * @param fileName
	 *            zip文件的路径
	 */
	void unZip(String fileName) {
		// Drops the last four characters (".zip") to get the folder the archive unpacks into. For
		// example, ".../datapackage_1.zip" becomes ".../datapackage_1", and the unzip is skipped
		// if that folder already exists.
		String newStr = fileName.substring(0, fileName.length() - 4);
		File file = new File(newStr);
		if (!file.exists()) { // 解压目录不存在时才解压
			// This catch only covers starting the task; errors inside doInBackground are not
			// caught here.
			try {
				UzipTask_Level unzip = new UzipTask_Level();
				unzip.execute(fileName);
			} catch (Exception e) {
				MyToastUtil.toastShort(mCtx, "解压失败，请检查您的SD卡是否可用");
			}
		}
	}

	// 异步解压基础资源
	class UzipTask_Level extends AsyncTask<String, Void, Bitmap> {
		private String fileName = "";

		@Override
		protected Bitmap doInBackground(String... params) {
			fileName = params[0];
			if (!"".equals(fileName) && fileName != null) {
				// Always extracts into the base zip data path, regardless of the archive's own
				// location.
				new ZipUtil().unZip(fileName, MyConfig.getZipDataPath());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// Closing the dialog ends the base resource chain begun in
			// checkDataResouseIsExistOnSD.
			stopProgressDialog();
		}
	}

	/*
	 * 复制 基础资源
	 */
	class CoyyFileToSdAsyncTask extends AsyncTask<String, Void, List<File>> {
		private String assetsPath;
		private String dir;

		@Override
		protected List<File> doInBackground(String... params) {
			assetsPath = params[0];
			dir = params[1];
			// Copies the given assets folder into dir, which is the zip data path.
			MyFileUtils.copyAssetsToSd(mCtx, assetsPath, dir);
			return null;
		}

		@Override
		protected void onPostExecute(List<File> tempList) {
			stopProgressDialog();
			startProgressDialog("正在解压");
			// Expects the asset copy to have produced datapackage_1.zip inside dir.
			unZip(dir + "datapackage_1.zip");
		}
	}
}
