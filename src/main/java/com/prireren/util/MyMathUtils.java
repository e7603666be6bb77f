/*
 * Plane-geometry helpers for the slope between two points and the angle in degrees between two
 * lines.
 */
package com.prireren.util;

import android.graphics.PointF;

public class MyMathUtils {
	/**
	 * 获取两点连线的斜率
	 * */
	public static float getTanValue(PointF prePoint, PointF curPoint){
		// Equal x values make the float division give infinity or NaN, not an exception.
		return (curPoint.y-prePoint.y)/(curPoint.x-prePoint.x);
	}
	/**
	 * 根据两条线的斜率计算两条线的夹角（角度）
	 * */
	public static double getAngleByTwoTanValues(double xl_1, double xl_2) {
		/**公式：已知直线斜率k1、k2，则夹角a = arctan((k2-k1)/(1+k2*k1))**/
		double angle = Math.atan((xl_2 - xl_1) / (1 + xl_1 * xl_2));
		angle = Math.toDegrees(angle);
		return angle;
	}
}
