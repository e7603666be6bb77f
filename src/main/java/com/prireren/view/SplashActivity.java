/*
 * Shows a full-screen splash with a progress bar and then opens RecommendPersonShowActivity. A
 * background thread raises the shared readedsize counter by 2 every 50 ms and posts each value as
 * a String through EventBus. getProgressEventBus receives it on the main thread, sets the bar, and
 * acts once the bar reaches its maximum. In parallel, onCreate sends the app version code to a
 * server, and a "yes"/"no" reply sets AppApplication.forceUpdataFlage, which decides at the end
 * whether to navigate or only show an update toast. EventBus registration in initDataAndConfig
 * comes before initView starts the thread, and onDestroy unregisters.
 */
package com.prireren.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;
import com.prireren.bean.AppApplication;
import com.prireren.util.MyDeviceInforHelper;
import com.prireren.util.MyLogUtil;
import com.prireren.util.MyNetUtil;
import com.prireren.util.MyToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首次加载页面
 * @Title:SplashActivity.java
 */
public class SplashActivity extends BaseActivity {
	private ProgressBar splash_progressBar;
	/**
	 * Written by the worker thread and reset on the main thread in onResume, so it is volatile to
	 * keep both sides seeing the latest value.
	 */
	private volatile int readedsize = 0;
	private Context mCtx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_lay_1);
		AbViewUtil.scaleContentView((RelativeLayout) findViewById(R.id.splash_lay_1));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Registers with EventBus before initView starts the posting thread, so no progress value
		// is posted before a subscriber exists.
		initDataAndConfig();
		initView();
		//先check 是否后台强制更新
		String hostrl = "http://203.0.113.10:80/doMeStyleV2/getForupdataBean.do";
		checkIsForceUpdata(hostrl);
	}

	private void initDataAndConfig() {
		mCtx = this;
		// 注册跳转界面的监听事件
		EventBus.getDefault().register(this);
	}

	/**
	 * check 是否后台强制更新 根据currentVersonCode | TYPE判断
	 * @param hostrl
	 */
	private void checkIsForceUpdata(String hostrl) {
		// 首先判断网络是否链接
		if (MyNetUtil.hasInternet(mCtx.getApplicationContext())) {
			// 获取应用当前的版本号
			RequestParams params = new RequestParams();

			String versonCode = "" + MyDeviceInforHelper.getAppVersionCode(mCtx.getApplicationContext());
			params.addBodyParameter("versonCode", versonCode);
			params.addBodyParameter("appType", "android");
			HttpUtils http = AppApplication.getMyhttpUtils();
			http.send(HttpRequest.HttpMethod.POST, hostrl, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Any other reply, and any failure, leaves the flag unchanged. If the reply
					// arrives after the bar is full, the flag's earlier value has already decided
					// the outcome.
					if ("no".equals(responseInfo.result)) {
						AppApplication.forceUpdataFlage = false;
					} else if ("yes".equals(responseInfo.result)) {
						AppApplication.forceUpdataFlage = true;
					}
					MyLogUtil.logInfoByTag("splashdev", "versonCode=" + versonCode + " " + AppApplication.forceUpdataFlage);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		} else {
			MyToastUtil.toastShort(mCtx, "网络异常");
		}

	}

	protected void initView() {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		splash_progressBar = (ProgressBar) findViewById(R.id.splash_progressBar);
		// 在启动线程前读取最大值，避免界面销毁后访问已置空的进度条
		final int max = splash_progressBar.getMax();

		// The body runs at least once and stops when the counter reaches max. For example, a max
		// of 100 takes 50 posts, about 2.5 s, while an odd max such as 99 ends with a final post
		// of 100.
		Thread time = new Thread() {
			public void run() {
				do {
					SystemClock.sleep(50L);
					readedsize = readedsize + 2;
					EventBus.getDefault().post(readedsize + "");
				} while (readedsize < max);
			}
		};
		time.start();
	}


	/**
	 * 接收进度条事件，并进行跳转
	 * @Title: getProgressEventBus
	 * @param message
	 * @return void
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getProgressEventBus(String message) {
		splash_progressBar.setProgress(Integer.parseInt(message));
		// Only the post that reaches the maximum triggers anything, so navigation or the update
		// toast happens once per run of the thread.
		if (splash_progressBar.getProgress() >= splash_progressBar.getMax() && AppApplication.forceUpdataFlage == false) {
			enterActivityLeft(RecommendPersonShowActivity.class);
		} else if (splash_progressBar.getProgress() >= splash_progressBar.getMax()) {// 后台要求强制升级：提示更新
			MyToastUtil.toastShort(mCtx, mCtx.getString(R.string.forceToUpdateStr));
		}
	}

	/**
	 * 向左跳转界面
	 */
	public void enterActivityLeft(Class<?> class_) {
		Intent intent = new Intent(this, class_);
		startActivity(intent);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		// Finishing removes the splash, so going back from the next screen does not return here.
		finish();
	}

	// onResume()中，添加MobclickAgent.onPageStart()代码。
	/**
	 * 正常情况下，在主界面的onResume和onPause事件中添加如下代码，用来统计应用的活跃用户。
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Resets the counter. A thread that is still looping continues counting from zero.
		readedsize = 0;
		MobclickAgent.onPageStart("SplashActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	// onPause()中添加MobclickAgent.onPageEnd()
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消订阅事件
		EventBus.getDefault().unregister(this);
		// Runs after unregister, so no further progress event reaches the subscriber that reads
		// this field.
		splash_progressBar = null;
	}

}
