/*
 * Keeps state shared across the app: a lazily created HttpUtils, one UserBean, the user's photo
 * and a static map of face points. The static members can be reached without the Application
 * object. userBean and userBitmap live on the instance.
 */
package com.prireren.bean;

import android.app.Application;
import android.graphics.Bitmap;

import com.lidroid.xutils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 应用的Application，保存全局共用的数据
 */
public class AppApplication extends Application {

	/** 后台要求强制升级时为true（SplashActivity设置） */
	public static boolean forceUpdataFlage = false;
	/** 当前选择的部位组：1头部，2面部，3衣服（MatchYourFaceActivity设置） */
	public static int currentGroupPart = 0;

	/**
	 * Created on the first getMyhttpUtils call. The method is synchronized, so two threads cannot
	 * each create one.
	 */
	private static HttpUtils myhttpUtils;
	/** 用户照片，由人脸识别界面设置 */
	private Bitmap userBitmap;
	/** 人脸识别得到的特征点：名字 -> {"x":..,"y":..}（百分比） */
	private static Map<String, JSONObject> facePointMap = new HashMap<String, JSONObject>();

	private UserBean userBean;

	/** 全局共用一个HttpUtils */
	public static synchronized HttpUtils getMyhttpUtils() {
		if (myhttpUtils == null) {
			myhttpUtils = new HttpUtils();
		}
		return myhttpUtils;
	}

	/**
	 * Lazily creates one UserBean per Application instance. This path is not synchronized.
	 */
	public UserBean getUserBeanInstance() {
		if (userBean == null) {
			userBean = new UserBean();
		}
		return userBean;
	}

	public Bitmap getUserBitmap() {
		return userBitmap;
	}

	public void setUserBitmap(Bitmap bitmap) {
		userBitmap = bitmap;
	}

	/**
	 * Returns the live map, not a copy, so every change is seen by all callers.
	 */
	public static Map<String, JSONObject> getFacePointMap() {
		return facePointMap;
	}
}
