/*
 * Stand-in for Umeng's UmengUpdateAgent, written from this app's caller: it only records what was
 * called (for tests to read) and checks for nothing.
 */
package com.umeng.update;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UmengUpdateAgent {

	/** 调用记录，如 "setUpdateOnlyWifi false"、"update" */
	public static final List<String> calls = new ArrayList<String>();

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		calls.add("setUpdateOnlyWifi " + onlyWifi);
	}

	public static void update(Context context) {
		calls.add("update");
	}
}
