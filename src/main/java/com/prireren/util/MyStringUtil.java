/*
 * Static helpers with no shared state: MD5-hashing a key into a hex string, formatting Unix
 * timestamps given in seconds as date and time text, reading the current time, finding the index
 * of the smallest value in a list, building a hair data file path from the number in a file name,
 * and matching mobile numbers against a pattern. Each formatter builds a new SimpleDateFormat per
 * call, using the device's default time zone and locale.
 */
package com.prireren.util;

import android.text.TextUtils;

import com.prireren.bean.MyConfig;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @类名 MyStringUtil
 */
public class MyStringUtil {
	/**
	 * Returns the 32 lowercase hex characters of the MD5 digest of the key's bytes in the platform
	 * default charset. If MD5 is unavailable, it falls back to the decimal String.hashCode, which
	 * can be negative, for example "-12345". A null key throws NullPointerException.
	 */
	public static String hashKeyForDisk(String key) {
		String cacheKey;
		try {
			final MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(key.getBytes());
			cacheKey = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			cacheKey = String.valueOf(key.hashCode());
		}
		return cacheKey;
	}

	/**
	 * Masking with 0xFF maps negative bytes into 0–255, and one-digit results are zero-padded, so
	 * byte -1 gives "ff" and byte 10 gives "0a". The output is always twice the input length, and
	 * an empty array gives "".
	 */
	public static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	/** 根据Unix（linux）时间戳（秒） 返回 yyyy-MM-dd HH:mm 格式，空值返回空字符串 */
	public static String getStrTime_ymd_hm(String cc_time) {
		// Only this formatter handles empty input and the literal text "null". The other
		// formatters pass such input straight to Long.valueOf, which throws NumberFormatException.
		if(TextUtils.isEmpty(cc_time) || "null".equals(cc_time)){
			
			return "";
		}
		String re_StrTime = "";
		// ===cc_time 为10位整数（秒），所以 lcc_time 需要 * 1000
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The value is multiplied by 1000 to turn seconds into the milliseconds Date expects, so
		// "1" becomes 1000 ms; non-numeric text throws NumberFormatException.
		long lcc_time = Long.valueOf(cc_time);
		re_StrTime = sdf.format(new Date(lcc_time * 1000));
		return re_StrTime;
	}

	/** 根据Unix（linux）时间戳（秒） 返回 yyyy-MM-dd HH:mm:ss 格式 */
	public static String getStrTime_ymd_hms(String cc_time) {
		// ===cc_time 为10位整数（秒），所以 lcc_time 需要 * 1000
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long lcc_time = Long.valueOf(cc_time);
		String re_StrTime = sdf.format(new Date(lcc_time * 1000));
		return re_StrTime;
	}

	/** 根据Unix（linux）时间戳（秒） 返回 yyyy.MM.dd 格式 */
	public static String getStrTime_ymd(String cc_time) {
		// ===cc_time 为10位整数（秒），所以 lcc_time 需要 * 1000
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		long lcc_time = Long.valueOf(cc_time);
		String re_StrTime = sdf.format(new Date(lcc_time * 1000));
		return re_StrTime;
	}

	/** 根据Unix（linux）时间戳（秒） 返回 yyyy 格式 */
	public static String getStrTime_y(String cc_time) {
		// ===cc_time 为10位整数（秒），所以 lcc_time 需要 * 1000
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		long lcc_time = Long.valueOf(cc_time);
		String re_StrTime = sdf.format(new Date(lcc_time * 1000));
		return re_StrTime;
	}

	/** 根据Unix（linux）时间戳（秒） 返回 MM-dd 格式 */
	public static String getStrTime_md(String cc_time) {
		// ===cc_time 为10位整数（秒），所以 lcc_time 需要 * 1000
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		long lcc_time = Long.valueOf(cc_time);
		String re_StrTime = sdf.format(new Date(lcc_time * 1000));
		return re_StrTime;
	}

	/** 根据Unix（linux）时间戳（秒） 返回 HH:mm 格式 */
	public static String getStrTime_hm(String cc_time) {
		// ===cc_time 为10位整数（秒），所以 lcc_time 需要 * 1000
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		long lcc_time = Long.valueOf(cc_time);
		String re_StrTime = sdf.format(new Date(lcc_time * 1000));
		return re_StrTime;
	}

	/** 根据Unix（linux）时间戳（秒） 返回 HH:mm:ss 格式 */
	public static String getStrTime_hms(String cc_time) {
		// ===cc_time 为10位整数（秒），所以 lcc_time 需要 * 1000
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		long lcc_time = Long.valueOf(cc_time);
		String re_StrTime = sdf.format(new Date(lcc_time * 1000));
		return re_StrTime;
	}

	/** 资讯时间显示格式 */
	public static String getNewsDetailsDate(String cc_time) {
		// ===cc_time 为10位整数（秒），所以 lcc_time 需要 * 1000
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
		long lcc_time = Long.valueOf(cc_time);
		String re_StrTime = sdf.format(new Date(lcc_time * 1000));
		return re_StrTime;
	}

	/** 返回当前时间的10位Unix时间戳（秒） */
	public static String getTime() {
		long curr_time = System.currentTimeMillis();
		SimpleDateFormat simpleDaffDate = new SimpleDateFormat("yyyy.MM.dd");
		Date d = new Date(curr_time);
		long l = d.getTime();
		String str = String.valueOf(l);
		// The millisecond value has 13 digits, so keeping the first 10 drops the last three and
		// leaves whole seconds, e.g. 1700000000123 gives "1700000000".
		return str.substring(0, 10);
	}

	/** 返回格式： yyyy.MM.dd  星期X */
	public static String getSection(String cc_time) {
		// ===cc_time 为10位整数（秒），所以 lcc_time 需要 * 1000
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  EEEE");
		// EEEE gives the full weekday name in the default locale, after two spaces.
		long lcc_time = Long.valueOf(cc_time);
		String re_StrTime = sdf.format(new Date(lcc_time * 1000));
		return re_StrTime;
	}

	/**
	 * 返回绑定脚部距离集合中最小的位置
	 */
	public static int getMinDistance(List<Double> angle_DistanceList) {
		// Index 0 is returned both for a null or empty list and when the minimum sits at index 0.
		int postion = 0;
		double min = 0;
		if (angle_DistanceList != null && angle_DistanceList.size() != 0) {
			min = angle_DistanceList.get(0);
			for (int i = 0; i < angle_DistanceList.size(); i++) {
				// Because the test is >=, ties go to the last equal value: [3.0, 1.0, 1.0] returns
				// 2.
				if (min >= angle_DistanceList.get(i)) {
					min = angle_DistanceList.get(i);
					postion = i;
				}
			}
			return postion;
		} else {
			return 0;
		}
	}

	/**
	 * 得到当前的系统时间
	 * 
	 * @param dateFormat
	 *            时间格式
	 */
	public static String getCurrentTime(String dateFormat) {
		Date date = new Date();
		SimpleDateFormat
				sdf = new SimpleDateFormat(dateFormat,
				Locale.getDefault());
		String currentTime = sdf.format(date);
		return currentTime;
	}

	/**
	 * 得到当前的系統首選語言的時間
	 */
	public static String getCurrentTime() {
		return MyStringUtil.getCurrentTime("yyyy-MM-dd  HH:mm:ss");
	}

	/** 前段滑动条进度与后端默认都发一样 */
	public static String getRightHair_back_path(String str_front,
			String peopleSex) {

		StringBuffer sb = new StringBuffer();
		sb.delete(0, sb.length());

		// 当匹配等级 小于等于8 时 不需要特殊设置数据
		int startIndex = str_front.lastIndexOf("_");
		int endIndex = str_front.lastIndexOf(".");
		String typeK = str_front.substring(startIndex + 1, endIndex);
		// Example: typeK "5" and peopleSex "m" give the level_1 folder followed by
		// "m_hairback02_zs_k1_m1_c1_5.data". A value above 8 uses the folder from
		// MyConfig.getRecommendData instead.
		if (Integer.parseInt(typeK) <= 8) {
			sb.append(MyConfig.getZipDataPath() + "datapackage_1/" + peopleSex
					+ "/normal_data/level_1/hair/k1/");
		} else {
			// 当匹配等级大于8
			sb.append(MyConfig.getRecommendData(peopleSex));
		}
		sb.append(peopleSex);
		sb.append("_hairback02_zs_k1_m1_c1_");
		sb.append(typeK);
		sb.append(".data");
		return sb.toString();
	}

	/**
	 * 检验手机号码
	 * 
	 * @param mobiles
	 */
	 public static boolean isMobileNumber(String mobiles) {
	 // Matches exactly 11 digits that start with 1 and continue with one of the listed
	 // second-and-third digit groups, so "13812345678" passes and "12812345678" fails. A null
	 // argument throws NullPointerException.
	 Pattern p = Pattern.compile("^1(3[0-9]|4[57]|5[0-35-9]|8[0-9]|70)\\d{8}$");
	 Matcher m = p.matcher(mobiles);
	 return m.matches();
	 }

}
