package com.jalrolio.sdk;

import com.jalrolio.model.PayConfig;
import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;

import org.json.JSONException;

class ResultCallback extends CallBackString {

	final PayRequest owner;

	ResultCallback(PayRequest sender) {
		this.owner = sender;
	}

	/**
	 * Success sends 6 with the PayConfig. A failure response sends 7 with the message text,
	 * which is "null" if the message is absent.
	 */
	public void handleResponse(String data) {
		if (data != null) {
			try {
				int i = 7;
				PayConfig result = (PayConfig) JSONParse.parseGetPay(data);
				Object obj = result;
				if (result.isResult()) {
					i = 6;
				} else {
					obj = result.getMsg() + "";
				}
				PayRequest.sendData(i, obj, owner.handler);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			PayRequest.sendData(7, "网络连接失败，请检查您的网络连接", owner.handler);
		}
	}

	@Override
	public void onFailure(int code, String message) {
		// The code is appended with no separator, so code 500 turns the text into "…连接500".
		PayRequest.sendData(7, "网络连接失败，请检查您的网络连接" + code,
				owner.handler);
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}

}
