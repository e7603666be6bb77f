// Replaces the xUtils 2 library class HttpHandler (a small working replacement written from this app's callers):
// one request over java.net.HttpURLConnection (so the JVM proxy setting applies), run off the main thread,
// its callbacks posted to the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class HttpHandler<T> implements Runnable {

	/** 请求经过的状态 */
	public enum State {
		WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
	}

	private final HttpMethod method;
	private final String url;
	private final RequestParams params;
	/** 下载的目标文件，文本请求时为 null */
	private final File target;
	private final boolean autoResume;
	private final RequestCallBack<T> callBack;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile State state = State.WAITING;

	public HttpHandler(HttpMethod method, String url, RequestParams params, String target, boolean autoResume,
			RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.target = target == null ? null : new File(target);
		this.autoResume = autoResume;
		this.callBack = callBack;
	}

	public State getState() {
		return state;
	}

	public RequestCallBack<T> getRequestCallBack() {
		return callBack;
	}

	/** 停止未结束的请求，并在主线程调用 onCancelled */
	public void cancel() {
		if (state == State.SUCCESS || state == State.FAILURE || state == State.CANCELLED)
			return;
		state = State.CANCELLED;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onCancelled();
			}
		});
	}

	/** 在主线程进入状态 newState 并调用回调；取消之后不再回调 */
	private void deliver(final State newState, final Runnable call) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (state == State.CANCELLED)
					return;
				state = newState;
				call.run();
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		if (state == State.CANCELLED)
			return;
		deliver(State.STARTED, new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		HttpURLConnection conn = null;
		try {
			conn = open();
			int code = conn.getResponseCode();
			if (code >= 300) {
				String msg = conn.getResponseMessage();
				fail(new HttpException(code, msg), msg);
				return;
			}
			final T result = (T) (target == null ? readString(conn.getInputStream()) : readFile(conn, code));
			if (state == State.CANCELLED)
				return;
			deliver(State.SUCCESS, new Runnable() {
				@Override
				public void run() {
					callBack.onSuccess(new ResponseInfo<T>(result));
				}
			});
		} catch (Exception e) {
			if (state != State.CANCELLED)
				fail(new HttpException(e), e.getMessage());
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	private void fail(final HttpException error, final String msg) {
		deliver(State.FAILURE, new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}

	/** GET 的参数和 addQueryStringParameter 的参数放在 URL 上；POST 的请求体为表单，有文件时为 multipart */
	private HttpURLConnection open() throws IOException {
		String fullUrl = url;
		if (params != null && !params.queryParams.isEmpty())
			fullUrl += (url.indexOf('?') < 0 ? "?" : "&") + encode(params.queryParams);
		HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setRequestMethod(method.name());
		if (target != null && autoResume && target.length() > 0)
			conn.setRequestProperty("Range", "bytes=" + target.length() + "-");
		if (method != HttpMethod.POST || params == null)
			return conn;
		boolean multipart = false;
		for (Object[] p : params.bodyParams)
			multipart |= p[1] instanceof File;
		conn.setDoOutput(true);
		if (!multipart) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(encode(params.bodyParams).getBytes(StandardCharsets.UTF_8));
			}
			return conn;
		}
		String boundary = "----xUtilsBoundary" + System.currentTimeMillis();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = conn.getOutputStream()) {
			for (Object[] p : params.bodyParams) {
				String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"";
				if (p[1] instanceof File)
					head += "; filename=\"" + ((File) p[1]).getName() + "\"\r\nContent-Type: application/octet-stream";
				out.write((head + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				if (p[1] instanceof File) {
					try (InputStream in = new FileInputStream((File) p[1])) {
						copy(in, out);
					}
				} else if (p[1] != null) {
					out.write(((String) p[1]).getBytes(StandardCharsets.UTF_8));
				}
				out.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
		return conn;
	}

	private static String encode(List<? extends Object[]> pairs) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Object[] p : pairs) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode((String) p[0], "UTF-8")).append('=');
			if (p[1] != null)
				sb.append(URLEncoder.encode((String) p[1], "UTF-8"));
		}
		return sb.toString();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1)
			out.write(buf, 0, n);
	}

	private static String readString(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			copy(in, bytes);
			return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	/** 写入目标文件（206 续传时追加），下载中在主线程报告进度 onLoading(total, current, false) */
	private File readFile(HttpURLConnection conn, int code) throws IOException {
		boolean append = code == 206;
		long current = append ? target.length() : 0;
		long length = conn.getContentLengthLong();
		final long total = length < 0 ? length : length + current;
		File dir = target.getAbsoluteFile().getParentFile();
		if (dir != null)
			dir.mkdirs();
		try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target, append)) {
			byte[] buf = new byte[8192];
			long lastReport = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				if (state == State.CANCELLED)
					return null;
				out.write(buf, 0, n);
				current += n;
				long now = System.nanoTime();
				if (now - lastReport >= 100000000L || current == total) {
					lastReport = now;
					final long done = current;
					deliver(State.LOADING, new Runnable() {
						@Override
						public void run() {
							callBack.onLoading(total, done, false);
						}
					});
				}
			}
		}
		return target;
	}
}
