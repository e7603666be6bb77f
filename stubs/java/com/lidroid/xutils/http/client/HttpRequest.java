// Replaces the xUtils 2 library class HttpRequest (a small working replacement written from this app's callers).
package com.lidroid.xutils.http.client;

public class HttpRequest {

	/** 请求方式：本应用只用到 GET 和 POST */
	public enum HttpMethod {
		GET, POST
	}
}
