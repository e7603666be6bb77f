/*
 * Dims the whole view with translucent black, except for a four-corner area passed to
 * beginRubbler. beginRubbler builds an inverse-filled path, stores it and invalidates the view.
 * onDraw paints that path only once one exists, so the view draws nothing before the first call,
 * and each later call replaces the previous highlight.
 */
package com.prireren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

/**
 * 引导用的遮罩：把屏幕除四边形 a-b-c-d 以外的部分盖成半透明的灰色，突出当前要选的部位。
 * 不拦截触摸，下面的控件照常可点。
 */
public class MyGrayAndHightLightView extends View {
	private Path highLightPath;
	private Paint grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyGrayAndHightLightView(Context context) {
		super(context);
		// The alpha byte 0x99 is 153 of 255, which is about 60% opaque black.
		grayPaint.setColor(0x99000000);
	}

	public MyGrayAndHightLightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		grayPaint.setColor(0x99000000);
	}

	/** 高亮四边形 a-b-c-d（各点为本控件中的像素坐标），其余变灰 */
	public void beginRubbler(Point a, Point b, Point c, Point d, Context context) {
		Path path = new Path();
		path.moveTo(a.x, a.y);
		path.lineTo(b.x, b.y);
		path.lineTo(c.x, c.y);
		path.lineTo(d.x, d.y);
		path.close();
		// 反向填充：画的是四边形以外的部分
		path.setFillType(Path.FillType.INVERSE_WINDING);
		highLightPath = path;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (highLightPath != null)
			canvas.drawPath(highLightPath, grayPaint);
	}
}
