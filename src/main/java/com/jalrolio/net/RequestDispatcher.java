/*
 * Builds one HTTP request from an action string and prepares a worker thread to run it; start
 * launches that thread. GET runs through GetRunnable and POST through PostRunnable, and both call
 * back into this object to encode the parameters. The constructor never passes a raw body, so a
 * POST sends form data or nothing.
 */
package com.jalrolio.net;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class RequestDispatcher {

	private Thread worker;

	public RequestDispatcher(Context mContext, String action, String url,
			Map datas_map, Map headers, ResponseCallback callback) {
		// Matching is case-sensitive. Any other value, such as "get", leaves worker null so start
		// does nothing, and a null action throws.
		switch (action) {
		case "GET":
			prepareGet(url, datas_map, headers, callback);
			break;
		case "POST":
			preparePost(mContext, url, datas_map, null, headers, callback);
			break;

		default:
			break;
		}
	}

	/**
	 * Appends each entry as k=v& and then trims the last character, so {a:1,b:2} gives
	 * url?a=1&b=2. An empty map only trims the "?". Keys are not encoded, and the order follows
	 * the map's iteration.
	 */
	String buildGetUrl(String baseUrl, Map datas) {
		String requestUrl;
		if (datas != null) {
			requestUrl = baseUrl + "?";
			Set keySet = datas.keySet();
			for (Object key : keySet) {
				String k = (String) key;
				String v = (String) datas.get(k);
				requestUrl = requestUrl + k + "=" + URLEncoder.encode(v) + "&";
			}
			requestUrl = requestUrl.substring(0, requestUrl.length() - 1);
		} else {
			requestUrl = baseUrl;
		}
		return requestUrl;
	}

	/**
	 * Encodes both keys and values as UTF-8 and joins them with "&", so {a:"x y"} gives "a=x+y".
	 */
	private String encodeForm(Map datas_map) {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (Map.Entry entry : (Set<Map.Entry>) datas_map.entrySet()) {
			try {
				if (first) {
					first = false;
				} else {
					sb.append("&");
				}
				sb.append(URLEncoder.encode((String) entry.getKey(), "UTF-8"));
				sb.append("=");
				sb.append(URLEncoder.encode((String) entry.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				return null;
			}
		}
		return sb.toString();
	}

	String buildBody(Map datas_map, String data) {
		String realData;
		if (datas_map != null) {
			realData = encodeForm(datas_map);
		} else if (!TextUtils.isEmpty(data)) {
			realData = data;
		} else {
			realData = null;
		}
		return realData;
	}

	/**
	 * Form bodies set no Content-Type here; only a raw body is marked as JSON.
	 */
	final String contentType(Map datas_map, String data) {
		String value;
		if (datas_map != null) {
			value = null;
		} else if (!TextUtils.isEmpty(data)) {
			value = "application/json;charset=utf-8";
		} else {
			value = null;
		}
		return value;
	}

	private void preparePost(Context mContext, final String url,
			final Map datas_map, final String data, final Map headers,
			final ResponseCallback callback) {
		worker = new Thread(new PostRunnable(this, mContext, url, datas_map,
				data, headers, callback));
	}

	private void prepareGet(final String url, final Map datas_map,
			final Map headers, final ResponseCallback callback) {

		worker = new Thread(new GetRunnable(this, url, datas_map, headers,
				callback));
	}

	/**
	 * A second call throws IllegalThreadStateException, because a Thread can be started only once.
	 */
	public void start() {
		if (worker != null)
			worker.start();
	}
}
