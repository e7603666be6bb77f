/*
 * Shared test helpers. They start the server and point HTTP at it, copy and unzip the asset data
 * package the screens read, pump the main looper until a condition holds, and deliver touch
 * sequences like a finger. Tests call server() first, installBasePackage where part data is
 * needed, and then drive screens with tap, swipe and waitFor.
 */
package com.prireren;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * 测试共用: 启动本机的替身服务器并把 JVM 代理指向它, 等待主线程上的异步结果, 以及像手指那样按、滑。
 */
public final class StandIn {
	/**
	 * Created on the first call and reused by later calls in the same loaded copy of this class.
	 */
	private static StandInServer server;

	private StandIn() {
	}

	public static synchronized StandInServer server() {
		if (server == null) {
			try {
				server = StandInServer.start(0);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		// 每个 Robolectric 沙箱各有一个服务器, 代理设置却是整个 JVM 共用的: 每次都指回本沙箱的服务器
		System.setProperty("http.proxyHost", "127.0.0.1");
		// The port is read back from the started server, so the proxy always matches the instance
		// this method returns.
		System.setProperty("http.proxyPort", "" + server.getPort());
		return server;
	}

	/** 像 RecommendPersonShowActivity 首次启动那样, 把 assets 里的基础资源包复制到 SD 卡并解压 */
	public static void installBasePackage(android.content.Context context) {
		com.prireren.util.MyFileUtils.copyAssetsToSd(context, "picData", com.prireren.bean.MyConfig.getZipDataPath());
		new com.prireren.util.ZipUtil().unZip(com.prireren.bean.MyConfig.getZipDataPath() + "datapackage_1.zip",
				com.prireren.bean.MyConfig.getZipDataPath());
	}

	/** 让主线程处理消息, 直到条件成立或超时 */
	public static boolean waitFor(java.util.function.BooleanSupplier condition, long millis) {
		// The main looper is idled before each check and once more after the deadline, so work
		// done in the last pass is not missed. An interrupt stops the wait, keeps the thread's
		// interrupt flag and returns false.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return condition.getAsBoolean();
	}

	/** 手指在 view 所在的窗口里从 (x0, y0) 经中点滑到 (x1, y1) 后抬起 (窗口坐标); 起止相同就是一次点按 */
	public static void swipe(View view, float x0, float y0, float x1, float y1) {
		// The end point is repeated, so the second MOVE and the UP both land on it. With equal
		// start and end, all four events share one point.
		float[][] at = { { x0, y0 }, { (x0 + x1) / 2, (y0 + y1) / 2 }, { x1, y1 }, { x1, y1 } };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// All events share this down time, which marks them as one gesture.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));// 先排好版, 手指每步 20 毫秒
			view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), actions[i], at[i][0], at[i][1], 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));// 抬起后延时发出的点击
	}

	/** 点按 view 的中心 */
	public static void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// getLocationInWindow gives window coordinates, matching what swipe dispatches to the root
		// view.
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		swipe(view, x, y, x, y);
	}
}
