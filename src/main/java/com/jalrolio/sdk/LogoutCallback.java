package com.jalrolio.sdk;

import android.os.Handler;

import com.jalrolio.model.Msg;
import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;

class LogoutCallback extends CallBackString {

	private final Handler handler;

	LogoutCallback(Handler handler) {

		this.handler = handler;
	}

	/**
	 * On success, clears the saved sessid and token and sends 11 with the Msg. Otherwise
	 * it sends 20 with the server message.
	 */
	public void handleResponse(String data) {
		if (data != null) {
			try {
				int i = 11;
				Msg result = (Msg) JSONParse.parseLoginout(data);
				Object obj = result;
				if (result.isResult()) {

					// dataStore comes from SdkStarter.logout. If it is null, the exception is caught below
					// and reported as a network failure.
					SdkStarter.dataStore.savePref("game", "sessid", "");
					SdkStarter.dataStore.savePref("game", "token", "");
				} else {
					i = 20;
					obj = result.getMsg();
				}
				SdkStarter.sendMessage(i, obj, handler);
			} catch (Exception e) {
				e.printStackTrace();
				SdkStarter.sendMessage(20, "网络连接失败，请检查您的网络连接!", handler);
			}
		} else {
			// A null body is reported the same way as onFailure.
			SdkStarter.sendMessage(20, "网络连接失败，请检查您的网络连接!", handler);
		}
	}

	@Override
	public void onFailure(int code, String message) {
		SdkStarter.sendMessage(20, "网络连接失败，请检查您的网络连接!", handler);
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}

}
