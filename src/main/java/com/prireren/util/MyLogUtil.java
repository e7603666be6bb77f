/*
 * Wraps android.util.Log behind two static switches: info messages print only when isDebug is
 * true, errors only while errorLogAble is true.
 */
package com.prireren.util;

import android.util.Log;

public class MyLogUtil {
	public static boolean isDebug = false;// 是否是debug模式，在开发阶段设为true，发行阶段设为false
	public static boolean errorLogAble = true;

	public static void logInfoByTag(String TAG, String info) {
		if (isDebug) {
			Log.i(TAG, info);
		}
	}
	public static void logErrowInfoByTag(String TAG, String info){
		if(errorLogAble){
			Log.e(TAG, info);
		}
		
	}
}
