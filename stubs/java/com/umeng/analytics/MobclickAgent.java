/*
 * Stand-in for Umeng analytics' MobclickAgent, written from this app's callers: it only records
 * what was called (for tests to read) and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

	/** 调用记录，如 "onPageStart SplashActivity"、"onResume" */
	public static final List<String> calls = new ArrayList<String>();

	public static void onPageStart(String page) {
		calls.add("onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		calls.add("onPageEnd " + page);
	}

	public static void onResume(Context context) {
		calls.add("onResume");
	}

	public static void onPause(Context context) {
		calls.add("onPause");
	}
}
