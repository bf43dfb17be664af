package com.jalrolio.utils;

import android.content.Context;

/**
 * Object the web pages reach as "AndroidWebView".
 */
public class JsInterface {

	private Context context;

	public JsInterface(Context context) {
		this.context = context;
	}
}
