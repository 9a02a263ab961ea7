/*
 * Sends blocking HTTP POST and GET requests with 10-second connect and read timeouts, and returns
 * the reply body decoded as UTF-8. The map form of POST encodes its pairs into a form string and
 * hands that to the string form. Both request kinds read the reply through readBody, which picks
 * the normal or the error stream by status code. Any exception along the way becomes a null
 * result.
 */
package com.sydevo.xinhua.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP requests. Each returns the response body, an error status's too, or null when the
 * request fails.
 */
public class HttpUtils {
	private static final int TIMEOUT = 10000;

	/**
	 * POST of the map as a UTF-8 url-encoded form.
	 */
	public static String sendPost(String strUrl, Map<String, String> mParams) {
		StringBuilder sb = new StringBuilder();
		try {
			// A null map throws here and gives null. A null value is sent as an empty string, so
			// {a=null, b="x y"} becomes a=&b=x+y.
			for (Map.Entry<String, String> entry : mParams.entrySet()) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				String strValue = entry.getValue() == null ? "" : entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
						.append(URLEncoder.encode(strValue, "UTF-8"));
			}
		} catch (Exception e) {
			return null;
		}
		return sendPost(strUrl, sb.toString());
	}

	public static String sendPost(String strUrl, Map<String, String> mParams, int iType) {
		return sendPost(strUrl, mParams);
	}

	/**
	 * POST with the string as the body.
	 */
	public static String sendPost(String strUrl, String strParams) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(strUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(strParams.getBytes("UTF-8"));
			out.close();
			return readBody(conn);
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * GET with a non-empty params string appended as the query.
	 */
	public static String sendGet(String strUrl, String strParams) {
		HttpURLConnection conn = null;
		try {
			// Params are appended exactly as given, with no encoding, so "a=1" turns the base URL
			// into the base URL followed by "?a=1".
			String strFullUrl = (strParams == null || strParams.length() == 0) ? strUrl : strUrl + "?" + strParams;
			conn = (HttpURLConnection) new URL(strFullUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			return readBody(conn);
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String readBody(HttpURLConnection conn) throws Exception {
		// getInputStream throws on a 4xx or 5xx status, so those codes read the error stream
		// instead, and a 404 page's body is still returned.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read gives -1 at the end of the stream, which stops the loop.
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toString("UTF-8");
	}
}
