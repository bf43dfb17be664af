/*
 * Performs blocking GET and POST calls over HttpURLConnection. It returns a RealResponse holding
 * the status, length and streams, or the exception when the call fails. POST shares one cookie
 * through a static field across all instances. Each POST sends that cookie, replaces it with any
 * Set-Cookie reply, and saves the new value through AccountStore. GET neither sends nor stores a
 * cookie.
 */
package com.jalrolio.net;

import android.content.Context;
import android.text.TextUtils;

import com.jalrolio.http.RealResponse;
import com.jalrolio.utils.AccountStore;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class HttpRequester {

	private AccountStore cookieStore;
	private static String cookie = "";

	private RealResponse readResponse(HttpURLConnection conn) throws IOException {
		RealResponse result = new RealResponse();
		int responseCode = conn.getResponseCode();

		result.code = responseCode;
		result.contentLength = conn.getContentLength();
		// For codes of 400 and above the input stream stays null and the body is only in
		// errorStream. The connection is not disconnected because the streams are handed out
		// unread.
		result.inputStream = responseCode >= 400 ? null : conn.getInputStream();
		result.errorStream = conn.getErrorStream();
		return result;
	}

	private RealResponse errorResponse(HttpURLConnection conn, Exception e) {
		// conn is null when the failure happened before openConnection returned, for example on a
		// malformed URL; otherwise the connection is dropped.
		if (conn != null) {
			conn.disconnect();

		}
		e.printStackTrace();
		RealResponse result = new RealResponse();
		result.exception = e;
		return result;
	}

	private static final String sessionId = UUID.randomUUID().toString();

	private HttpURLConnection openConnection(String url, String method)
			throws IOException {
		URL u = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		// 10 s to connect and 15 s to read; a timeout becomes an exception that errorResponse
		// wraps.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15*1000);
		conn.setRequestMethod(method);
		return conn;
	}
	

	/**
	 * Keys and values must be Strings. Any other type throws ClassCastException, which post and
	 * get turn into an error response.
	 */
	private void applyHeaders(HttpURLConnection conn, Map headers) {
		if (headers == null) {
			return;
		}
		Set keySet = headers.keySet();
		for (Object key : keySet) {
			String k = (String) key;
			String v = (String) headers.get(k);
			conn.setRequestProperty(k, v);
		}
	}

	RealResponse post(Context mContext, String requesterUrl, String sendData,
			String headerContentType, Map headers) {
		if (cookieStore == null) {
			cookieStore = new AccountStore(mContext);
		}
		HttpURLConnection conn = null;
		try {
			conn = openConnection(requesterUrl, "POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			// Redirects are not followed, so a 3xx reply comes back with its own code and counts
			// as a failure in the runnables.
			conn.setInstanceFollowRedirects(false);

			if (!TextUtils.isEmpty(headerContentType)) {
				conn.setRequestProperty("Content-Type", headerContentType);
			}
			if (headers != null) {
				applyHeaders(conn, headers);
			}
			// Sent on every POST, even while still empty because no response has set one yet.
			conn.setRequestProperty("Cookie",cookie);
			conn.connect();
			// The body is written before any response header is read, since getHeaderField
			// completes the request. An empty body writes nothing.
			if (!TextUtils.isEmpty(sendData)) {
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
				writer.write(sendData);
				writer.close();
			}
			String set_cookie = conn.getHeaderField("Set-Cookie");
			if (!TextUtils.isEmpty(set_cookie)) {
				cookie = set_cookie;
				cookieStore.savePref("Cookie", "cookie", cookie);
			}
			return readResponse(conn);

		} catch (Exception e) {
			return errorResponse(conn, e);

		}
	}

	RealResponse get(String requesterUrl, Map headers) {
		HttpURLConnection conn = null;

		try {
			conn = openConnection(requesterUrl, "GET");
			conn.setDoInput(true);
			if (headers != null) {
				applyHeaders(conn, headers);
			}
			conn.connect();
			return readResponse(conn);
		} catch (Exception e) {
			return errorResponse(conn, e);
		}
	}


}
