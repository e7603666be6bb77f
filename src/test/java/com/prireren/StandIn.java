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
			server = StandInServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + server.getPort());
		}
		return server;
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
