/*
 * Static credentials and path builders under external storage. Each path method builds on the one
 * before and ends with "/", so file names can be appended directly. For example,
 * getRecommendData("boy") ends in zipData/recommendData/boy/.
 */
package com.prireren.bean;

import android.os.Environment;

/**
 * 全局配置：SD卡上的数据目录和第三方平台的key
 */
public class MyConfig {

	/** 短信验证SDK的key（占位值） */
	public static final String SMS_APPKEY = "sms_appkey_placeholder";
	public static final String SMS_APPSECRET = "sms_appsecret_placeholder";

	/** Face++ 人脸识别（占位值） */
	public static final String FACEPP_APIKEY = "facepp_apikey_placeholder";
	public static final String FACEPP_APISECRET = "facepp_apisecret_placeholder";
	public static final String FACEPP_DETECT_URL = "http://apicn.faceplusplus.com/v2/detection/detect";

	/** 应用在SD卡上的根目录 */
	public static String getDomeRootDir() {
		// Recomputed on each call, so it follows the current external storage directory. With
		// storage at /sdcard it gives /sdcard/doMeStyle/.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/doMeStyle/";
	}

	/** 解压后的部位数据目录，datapackage_1 就在这里 */
	public static String getZipDataPath() {
		return getDomeRootDir() + "zipData/";
	}

	/** 推荐形象的数据目录，按性别（boy/girl）分开 */
	public static String getRecommendData(String sex) {
		// sex is inserted unchecked. Java string concatenation turns null into the segment "null".
		return getZipDataPath() + "recommendData/" + sex + "/";
	}
}
