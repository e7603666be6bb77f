/*
 * Replacement for the zcw ToggleButton switch view: small working version written from this
 * app's callers (SysSettingPopuWindow, OffLineSettingPopuWindow). A click flips it and reports
 * the new state; setToggleOn/setToggleOff only set it. Drawn as a plain two-colour switch.
 */
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {

	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	private boolean toggleOn;
	private OnToggleChanged listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public ToggleButton(Context context) {
		this(context, null);
	}

	/**
	 * No XML attributes are read, so the switch colours can't be set from a layout as they can
	 * with the library's view.
	 */
	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state flips at once with no sliding animation, unlike the library's switch,
				// which animates the knob.
				toggleOn = !toggleOn;
				invalidate();
				if (listener != null) {
					listener.onToggle(toggleOn);
				}
			}
		});
	}

	public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
		listener = onToggleChanged;
	}

	public void setToggleOn() {
		toggleOn = true;
		invalidate();
	}

	public void setToggleOff() {
		toggleOn = false;
		invalidate();
	}

	public boolean isToggleOn() {
		return toggleOn;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight(), w = getWidth(), r = h / 2;
		// 底色：开为绿色，关为灰色
		paint.setColor(toggleOn ? 0xFF4EBB7F : 0xFFD5D5D5);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		// 白色圆钮：开在右，关在左
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(toggleOn ? w - r : r, r, r * 0.85f, paint);
	}
}
