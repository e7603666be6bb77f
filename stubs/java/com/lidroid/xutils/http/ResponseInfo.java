// Replaces the xUtils 2 library class ResponseInfo (a small working replacement written from this app's callers).
package com.lidroid.xutils.http;

/**
 * Holds only the result, unlike xUtils, whose ResponseInfo also gives the status code and headers.
 */
public class ResponseInfo<T> {
	/** 响应结果：文本请求为 String，下载为 File */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
