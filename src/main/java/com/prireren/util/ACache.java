/*
 * Stores each value in its file as the deadline in epoch milliseconds, a newline, then the value.
 * put builds that deadline from the current clock, and getAsString parses it back to decide
 * between returning the text and deleting the file. A bad header gets the same delete as an
 * expired entry.
 */
package com.prireren.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 带过期时间的字符串缓存，每个key一个文件，放在应用的缓存目录下
 */
public class ACache {

	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		cacheDir.mkdirs();
	}

	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	/**
	 * 保存字符串
	 * 
	 * @param saveTime 保存的秒数，过期后 getAsString 返回null
	 */
	public void put(String key, String value, int saveTime) {
		// The long multiplier keeps large saveTime values from overflowing int; saveTime 60 at
		// clock T gives a deadline of T + 60000.
		long deadline = System.currentTimeMillis() + saveTime * 1000L;
		try {
			FileOutputStream out = new FileOutputStream(fileOf(key));
			out.write((deadline + "\n" + value).getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 读取字符串，不存在或已过期返回null（过期的同时删除） */
	public String getAsString(String key) {
		File file = fileOf(key);
		if (!file.isFile()) {
			return null;
		}
		try {
			byte[] data = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			in.close();
			String text = new String(data, 0, read, "UTF-8");
			int split = text.indexOf('\n');
			// split > 0 requires a non-empty deadline before the newline. An unparsable header
			// throws NumberFormatException, which also falls through to the delete below.
			if (split > 0 && System.currentTimeMillis() < Long.parseLong(text.substring(0, split))) {
				return text.substring(split + 1);
			}
		} catch (IOException | NumberFormatException e) {
			e.printStackTrace();
		}
		file.delete();
		return null;
	}

	private File fileOf(String key) {
		return new File(cacheDir, MyStringUtil.hashKeyForDisk(key));
	}
}
