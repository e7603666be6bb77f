/*
 * Stand-in for Umeng's FeedbackAgent, written from this app's caller (DrawerView): it only records
 * what was called (for tests to read) and opens nothing.
 */
package com.umeng.fb;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAgent {

	/** 调用记录，如 "startFeedbackActivity" */
	public static final List<String> calls = new ArrayList<String>();

	public FeedbackAgent(Context context) {
	}

	public void startFeedbackActivity() {
		calls.add("startFeedbackActivity");
	}
}
