/*
 * Replacement for AndBase's AbViewUtil: small working version written from this app's callers.
 * scaleContentView scales a layout drawn for a 720x1280 design to the screen width.
 */
package com.ab.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AbViewUtil {

	/** 设计稿的宽度 */
	public static final float DESIGN_WIDTH = 720f;

	/** 缩放 group 及其全部子 View 的宽高、边距、内边距和字号 */
	public static void scaleContentView(ViewGroup group) {
		if (group == null) {
			return;
		}
		float scale = group.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
		scaleView(group, scale);
	}

	private static void scaleView(View view, float scale) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null) {
			if (lp.width > 0) {
				lp.width = (int) (lp.width * scale + 0.5f);
			}
			if (lp.height > 0) {
				lp.height = (int) (lp.height * scale + 0.5f);
			}
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
				mp.setMargins((int) (mp.leftMargin * scale), (int) (mp.topMargin * scale),
						(int) (mp.rightMargin * scale), (int) (mp.bottomMargin * scale));
			}
			view.setLayoutParams(lp);
		}
		view.setPadding((int) (view.getPaddingLeft() * scale), (int) (view.getPaddingTop() * scale),
				(int) (view.getPaddingRight() * scale), (int) (view.getPaddingBottom() * scale));
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				scaleView(group.getChildAt(i), scale);
			}
		}
	}
}
