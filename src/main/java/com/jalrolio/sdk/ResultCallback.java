package com.jalrolio.sdk;

import android.os.Handler;

import com.jalrolio.model.PayConfigInfo;
import com.jalrolio.net.HttpCallback;
import com.jalrolio.net.JsonParser;

import org.json.JSONException;

class ResultCallback extends HttpCallback {

	final MessageSender owner;

	ResultCallback(MessageSender sender) {
		this.owner = sender;
	}

	/**
	 * Success sends 6 with the PayConfigInfo. A failure response sends 7 with the message text,
	 * which is "null" if the message is absent.
	 */
	public void handleResponse(String data) {
		if (data != null) {
			try {
				int i = 7;
				PayConfigInfo result = (PayConfigInfo) JsonParser.parsePayConfigInfo(data);
				Object obj = result;
				// Both branches pick owner.handler, so only what and obj differ.
				Handler handler;
				if (result.isSuccess()) {
					i = 6;
					handler = owner.handler;
				} else {
					obj = result.getMessage() + "";
					handler = owner.handler;
				}
				MessageSender.sendMessage(i, obj, handler);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			MessageSender.sendMessage(7, "网络连接失败，请检查您的网络连接", owner.handler);
		}
	}

	@Override
	public void onFailure(int code, String message) {
		// The code is appended with no separator, so code 500 turns the text into "…连接500".
		MessageSender.sendMessage(7, "网络连接失败，请检查您的网络连接" + code,
				owner.handler);
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((String) response);
	}

}
