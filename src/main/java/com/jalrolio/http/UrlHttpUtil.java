package com.jalrolio.http;

import android.content.Context;

import com.jalrolio.net.RequestDispatcher;
import com.jalrolio.net.ResponseCallback;

import java.util.Map;

public class UrlHttpUtil {

	/**
	 * Posts the fields form-encoded on a worker thread; the answer reaches callBack there.
	 */
	public static void post(Context context, String url, Map<String, String> map, CallBackString callBack) {
		new RequestDispatcher(context, "POST", url, map, null, new ResponseCallback(callBack)).start();
	}
}
