package com.prireren;

import android.os.Looper;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * 测试共用: 启动本机的替身服务器并把 JVM 代理指向它, 以及等待主线程上的异步结果。
 */
public final class StandIn {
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
}
