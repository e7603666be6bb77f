/*
 * Collects device facts and scales layout numbers to the current screen. WindowManager,
 * DisplayMetrics and the storage directories are created on first request and kept in static
 * fields. The single DisplayMetrics object is shared, so each getMetrics call overwrites what any
 * earlier caller read from it. getHeight and getWidth keep the first nonzero pixel size, while
 * getWindowWidth and getWindowHeigh re-read the display on every call. getValues_x and getValues_y
 * map coordinates from a 720×1280 design onto the real screen.
 */
package com.prireren.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;

public class MyDeviceInforHelper {
	
	public static int myScreen_width = 0;//屏幕宽度
	private static int myScreen_height = 0;//屏幕高度
	public static WindowManager myWindowManager;
	public static DisplayMetrics myDisplayMetrics;
	public static File myExterNalStorageDirectory = null;// 外部存储器内容
	public static File myInternalDirectory = null;// 内部存储器内容
	
	/**
	 * 创建WindowManager
	 * */
	public static WindowManager myGetWindowManageger(Context context) {
		// The first Context passed decides the WindowManager; later contexts are ignored while it
		// stays cached.
		if (myWindowManager == null) {
			myWindowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			MyLogUtil.logInfoByTag("devtrace", "生成一次局部变量WindowManager");
		}
		return myWindowManager;
	}

	/**
	 * 创建DisplayMetrics
	 * */
	public static DisplayMetrics myGetDisplayMetrics() {
		if (myDisplayMetrics == null) {
			myDisplayMetrics = new DisplayMetrics();
			MyLogUtil.logInfoByTag("devtrace", "生成一次局部变量DisplayMetrics");
		}
		return myDisplayMetrics;
	}

    public static int getHeight(Activity mActivity){
    	// Zero means not yet measured, so a zero result is measured again on the next call.
    	if (myScreen_height == 0){
    		mActivity.getWindowManager().getDefaultDisplay().getMetrics(myGetDisplayMetrics());
    		myScreen_height = myGetDisplayMetrics().heightPixels;
    	}
		return myScreen_height;
    }
    public static int getWidth(Activity mActivity){
    	if (myScreen_width == 0){
    		mActivity.getWindowManager().getDefaultDisplay().getMetrics(myGetDisplayMetrics());
    		myScreen_width = myGetDisplayMetrics().widthPixels;
    	}
    	return myScreen_width;
    }
    
	/**
	 * 获取屏幕宽度
	 * */
	public static int getWindowWidth(Context context) {
		WindowManager wm = myGetWindowManageger(context);
		// Refilled on every call, so a change in display size since the last call is picked up.
		wm.getDefaultDisplay().getMetrics(myGetDisplayMetrics());
		return myGetDisplayMetrics().widthPixels;
	}
	/**
	 * 获取屏幕高度
	 * */
	public static int getWindowHeigh(Context context) {
		WindowManager wm = myGetWindowManageger(context);
		wm.getDefaultDisplay().getMetrics(myGetDisplayMetrics());
		return myGetDisplayMetrics().heightPixels;
	}
	/**
	 * 判断SDCard是否存在
	 * */
	public static boolean isExistSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取外部Sd内容
	 * */
	public static File getExternalSdPath() {
		if (myExterNalStorageDirectory == null) {

			myExterNalStorageDirectory = Environment
					.getExternalStorageDirectory();

		}
		return myExterNalStorageDirectory;
	}

	/**
	 * 获取内部Sd内容
	 * */
	public static File getInternalSdPath() {
		if (myInternalDirectory == null) {
			myInternalDirectory = Environment.getDataDirectory();
		}
		return myInternalDirectory;
	}

	public static int getAppVersionCode(Context context) {
		// Returned unchanged when the package lookup fails.
		int versionCode = 1;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
    
	public static int getValues_x(Context context, int value_x){
        // On a 1080-pixel-wide screen, 360 maps to 360/720*1080 = 540; the int cast drops any
        // fraction.
        return (int) (value_x/720.0f*MyDeviceInforHelper.getWindowWidth(context));
    }
    
    public static int getValues_y(Context context, int value_y){
    	 // On a 1920-pixel-high screen, 640 maps to 640/1280*1920 = 960.
    	 return (int) (value_y/1280.0f*MyDeviceInforHelper.getWindowHeigh(context));
	}

	/**
	 * 按屏幕密度换算数值，以密度2为基准
	 */
	public static float getValueByDensity(Context mCtx, int value) {
		Resources mResources = mCtx.getResources();
		DisplayMetrics mMetrics = mResources.getDisplayMetrics();

		// 计算当前手机和标准手机分辨率的比例
		float currentMobileScale = mMetrics.density / 2f;

		// Density 2 keeps the value; density 3 gives scale 1.5, so 10 becomes 15.0.
		return value * currentMobileScale;
	}
}
