/*
 * Lists the dialog entry effects; each effect builds a fresh Animation for a given duration, and
 * NiftyDialogBuilder starts it on its main view when the dialog shows.
 */
package com.hnyer.myDialog;

import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 对话框出现时的动画效果
 */
public enum Effectstype {
	/** 左右摇晃 */
	Shake;

	/**
	 * Every constant gets the same result: a horizontal translation between -20 and 20 px, run
	 * through 5 sine cycles. It is a new object on each call.
	 */
	Animation getAnimation(long duration) {
		TranslateAnimation animation = new TranslateAnimation(-20, 20, 0, 0);
		animation.setInterpolator(new CycleInterpolator(5));
		animation.setDuration(duration);
		return animation;
	}
}
