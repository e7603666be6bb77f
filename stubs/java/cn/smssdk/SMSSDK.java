/*
 * Stand-in for the SMS SDK (cn.smssdk.SMSSDK), written from this app's caller (VerifyCodeActivity).
 * No message is sent: the code made for a phone is written to the log, and a test may read it
 * with lastCodeFor(phone). Events reach the registered handlers on the main thread.
 */
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SMSSDK {

	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	public static final int EVENT_GET_VOICE_VERIFICATION_CODE = 8;
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	private static final String TAG = "SMSSDK";
	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Random random = new Random();

	/**
	 * Empty here, so the key and secret are ignored; the real SDK initialises itself with them.
	 */
	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static void unregisterAllEventHandler() {
		handlers.clear();
	}

	public static void getVerificationCode(String country, String phone) {
		newCode(country, phone);
		report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
	}

	public static void getVoiceVerifyCode(String country, String phone) {
		newCode(country, phone);
		report(EVENT_GET_VOICE_VERIFICATION_CODE, RESULT_COMPLETE, null);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		// Codes are kept per phone alone, with the country ignored, and checked locally; the real
		// SDK checks the code through its server.
		String expected = codes.get(phone);
		if (expected != null && expected.equals(code)) {
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
		} else {
			JSONObject json = new JSONObject();
			try {
				json.put("status", 400);
				json.put("detail", "验证码错误");
			} catch (JSONException e) {
				// 不会发生
			}
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable(json.toString()));
		}
	}

	/** 仅供测试：最近一次为该号码生成的验证码，没有时为 null */
	public static String lastCodeFor(String phone) {
		return codes.get(phone);
	}

	private static void newCode(String country, String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(phone, code);
		Log.i(TAG, "verification code for +" + country + " " + phone + ": " + code);
	}

	private static void report(final int event, final int result, final Object data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (EventHandler h : new ArrayList<EventHandler>(handlers)) {
					h.afterEvent(event, result, data);
				}
			}
		});
	}
}
