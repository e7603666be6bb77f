/*
 * Stand-in for Umeng's UmengUpdateAgent, written from this app's caller: its calls do nothing
 * and check for nothing.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
	}
}
