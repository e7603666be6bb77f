/*
 * Each tick reads TrafficStats.getUidRxBytes for the app uid, subtracts the previous reading and
 * reschedules itself one second later. start sets the baseline and stop removes the pending tick.
 */
package com.prireren.util;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;

/**
 * 每秒计算一次本应用的下载速度，以 what=1、arg1=kB/s 发给handler
 */
public class NetSpeed {

	private final Handler mHandler;
	private final int uid;
	private long lastRxBytes;

	private final Runnable calculateTask = new Runnable() {
		@Override
		public void run() {
			long rxBytes = getRxBytes();
			// 307200 new bytes in one second gives 300. A counter that drops, such as to 0 when
			// unsupported, is clamped to 0 below.
			int speed = (int) ((rxBytes - lastRxBytes) / 1024);
			lastRxBytes = rxBytes;
			mHandler.obtainMessage(1, Math.max(speed, 0), 0).sendToTarget();
			mHandler.postDelayed(this, 1000);
		}
	};

	private NetSpeed(Context context, Handler handler) {
		mHandler = handler;
		uid = context.getApplicationInfo().uid;
	}

	public static NetSpeed getInstant(Context context, Handler handler) {
		return new NetSpeed(context, handler);
	}

	public void startCalculateNetSpeed() {
		lastRxBytes = getRxBytes();
		// Removing first keeps only one tick pending when start is called twice.
		mHandler.removeCallbacks(calculateTask);
		mHandler.postDelayed(calculateTask, 1000);
	}

	public void stopCalculateNetSpeed() {
		mHandler.removeCallbacks(calculateTask);
	}

	/** 已接收的字节数，系统不支持时为0 */
	private long getRxBytes() {
		long bytes = TrafficStats.getUidRxBytes(uid);
		return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
	}
}
