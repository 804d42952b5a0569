package com.lanrenia.sdk.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 同步http请求
 * */
public final class SyncHttp {

	private static final int TIMEOUT = 10000;

	/**
	 * With params, POSTs them as a form "k=v&k=v"; the values are sent as given, so callers
	 * encode them first. With params == null, does a GET.
	 * @return the response body (UTF-8), or "" on a non-2xx answer or any failure
	 * */
	public static String request(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (params != null) {
				StringBuilder body = new StringBuilder();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(entry.getKey()).append('=').append(entry.getValue());
				}
				byte[] data = body.toString().getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(data);
				} finally {
					out.close();
				}
			} else {
				conn.setRequestMethod("GET");
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				return "";
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] chunk = new byte[4096];
				int n;
				while ((n = in.read(chunk)) != -1) {
					buffer.write(chunk, 0, n);
				}
				return new String(buffer.toByteArray(), "UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
