/*
 * Replacement for the capricorn ArcMenu: small working version written from this app's caller
 * (ShowAreaSelectPopuWindow). The items stand in one row; a click runs the item's own listener,
 * then reports 1 to the finish listener. A long press shows the item's red picture.
 */
package com.capricorn;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class ArcMenu extends LinearLayout {

	public interface MyFinishListener {
		int sendChooseResulte(int chooseFlage);
	}

	private MyFinishListener myFinishListener;

	public ArcMenu(Context context) {
		this(context, null);
	}

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void setMyFinishListener(MyFinishListener listener) {
		myFinishListener = listener;
	}

	public void addItem(View item, final OnClickListener listener) {
		addView(item, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				if (myFinishListener != null) {
					myFinishListener.sendChooseResulte(1);
				}
			}
		});
	}

	/** 长按时把该项的图片换成 redPics 中对应位置的红色图片，再交给 listener */
	public void setItemOnLongClickListener(final List<Integer> redPics, Activity activity,
			final View item, final OnLongClickListener listener) {
		item.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				int index = indexOfChild(item);
				ImageView img = findImage(item);
				if (redPics != null && img != null && index >= 0 && index < redPics.size()) {
					img.setImageResource(redPics.get(index));
				}
				return listener != null && listener.onLongClick(v);
			}
		});
	}

	private static ImageView findImage(View v) {
		if (v instanceof ImageView) {
			return (ImageView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				ImageView img = findImage(g.getChildAt(i));
				if (img != null) {
					return img;
				}
			}
		}
		return null;
	}
}
