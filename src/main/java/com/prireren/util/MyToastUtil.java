package com.prireren.util;

import android.content.Context;
import android.widget.Toast;

import com.prireren.widget.MyToast;

/**
 * @类名 MyToastUtil
 * @方法名 toastShort() 短时间显示Toast
 */
public class MyToastUtil {
	private static MyToast mToast;
	/** 短时间显示Toast */
	public static final void toastShort(Context context, String msg) {
		// The static field keeps only the toast from the latest call, which is shown for the
		// short time.
		mToast = MyToast.getToast(context, msg, Toast.LENGTH_SHORT);
		mToast.setMyText(msg);
		mToast.setShowTime(Toast.LENGTH_SHORT);
		mToast.show();
	}
}
