/*
 * Wraps one private-mode SharedPreferences file named by spName. Each save commits synchronously
 * and returns whether it succeeded. Reads return "-1" or 0 when a key is absent.
 */
package com.prireren.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写工具
 * 
 */
public class SharePreferenceUtil {

	

	private final SharedPreferences sharedpreferences;

	private final int MODE = Context.MODE_PRIVATE;
	Context context;

	public SharePreferenceUtil(Context context, String spName) {
		this.sharedpreferences = context.getSharedPreferences(spName, MODE);
		this.context = context;

	}

	public boolean saveSharedPreferences(String key, String obj) {
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString(key, obj);
		return editor.commit();
	}

	public boolean saveSharePresferenceTypeOfInt(String key, int anInt) {
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putInt(key, anInt);
		return editor.commit();
	}

	/**
	 * The catch also covers a value stored under this key that is not a String, which then yields
	 * "-1" as well.
	 */
	public String get_SharedPreference_string(String key) {
		String str = "-1";
		try {
			str = sharedpreferences.getString(key, "-1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	public int getSharePreferenceValueTypeOfInte(String key) {
		return sharedpreferences.getInt(key, 0);
	}

	/**
	 * This clears every key in this preferences file, not only login entries.
	 */
	public void logout() {
		if (sharedpreferences != null) {
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.clear();
			editor.commit();
		}

	}
}
