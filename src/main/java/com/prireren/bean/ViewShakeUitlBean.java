/*
 * Builds one repeating shake animation and starts it on views. initUtileBean must run first, or
 * startShakeAnimation does nothing.
 */
package com.prireren.bean;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 让一个view不停地左右晃动
 */
public class ViewShakeUitlBean {

	private Animation shakeAnimation;

	public void initUtileBean(Context context) {
		// Converts 6 dp to pixels. At density 2 this is 12 px.
		float offset = 6 * context.getResources().getDisplayMetrics().density;
		shakeAnimation = new TranslateAnimation(0, offset, 0, 0);
		shakeAnimation.setInterpolator(new CycleInterpolator(3));// 一次晃3下
		shakeAnimation.setDuration(1200);
		// Repeats forever, so it runs until the view's animation is cleared.
		shakeAnimation.setRepeatCount(Animation.INFINITE);
	}

	public void startShakeAnimation(View view) {
		if (view != null && shakeAnimation != null) {
			// The same Animation object is shared by every view passed in.
			view.startAnimation(shakeAnimation);
		}
	}
}
