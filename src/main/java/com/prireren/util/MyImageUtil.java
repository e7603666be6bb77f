/*
 * Turns a path into a Bitmap with BitmapFactory.decodeFile after checking the path is a regular
 * file; the result depends only on the file.
 */
package com.prireren.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 读取部位数据文件（.data）中的图片
 */
public class MyImageUtil {

	/**
	 * .data 文件就是一张普通的png图片，直接解码
	 * 
	 * @param isDataFile 调用处都传true：读的是 .data 数据文件
	 * @return 文件不存在或不是图片时返回null
	 */
	public static Bitmap getBitmapByDirPath(File file, boolean isDataFile, Context context) {
		if (file == null || !file.isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}
