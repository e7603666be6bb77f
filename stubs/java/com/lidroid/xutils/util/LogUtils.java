// Replaces the xUtils 2 library class LogUtils (a small working replacement written from this app's callers).
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void e(String msg, Throwable tr) {
		// Always logs under the fixed tag xUtils, unlike the library, which builds the tag from
		// the calling class and method.
		Log.e("xUtils", msg, tr);
	}
}
