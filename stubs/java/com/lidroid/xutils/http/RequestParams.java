// Replaces the xUtils 2 library class RequestParams (a small working replacement written from this app's callers).
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	/** 放在 URL 上的参数 {name, value} */
	final List<String[]> queryParams = new ArrayList<String[]>();
	/** 请求体参数 {name, String 或 File} */
	final List<Object[]> bodyParams = new ArrayList<Object[]>();

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new Object[] { name, value });
	}

	/** 有 File 参数时以 multipart/form-data 上传 */
	public void addBodyParameter(String name, File file) {
		bodyParams.add(new Object[] { name, file });
	}
}
