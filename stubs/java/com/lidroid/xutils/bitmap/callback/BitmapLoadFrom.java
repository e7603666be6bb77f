// Replaces the xUtils 2 library enum BitmapLoadFrom (a small working replacement written from this app's callers).
package com.lidroid.xutils.bitmap.callback;

/** 图片来自磁盘缓存还是原地址（网络或文件） */
public enum BitmapLoadFrom {
	DISK_CACHE, URI
}
