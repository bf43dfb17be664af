/*
 * Turns the real-name check response into a message for PaymentManager.eventHandler. A true result
 * sends 1002 with the parsed Valid, and a false result sends 1004 with its msg. A null body, a
 * JSON parse error or a failed request sends 20 with a network-error text that MessageHandler
 * shows as a toast.
 */
package com.jalrolio.sdk;

import com.jalrolio.model.Valid;
import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;

import org.json.JSONException;

class InitCallback extends CallBackString {

	public void handleResponse(String data) {
		if (data != null) {
			try {
				int i;
				Valid result = (Valid) JSONParse.parseRequestshiming(data);
				Object obj = result;
				if (result.getResult()) {
					// 先显示公告
					i = 1002;
				} else {
					// 直接进入支付界面
					i = 1004;
					obj = result.getMsg();
				}
				PaymentManager.sendMessage(i, obj, PaymentManager.eventHandler);
			} catch (JSONException e) {
				e.printStackTrace();
				PaymentManager.sendMessage(20, "网络连接失败，请检查您的网络连接!",
						PaymentManager.eventHandler);
			}
		} else {
			PaymentManager.sendMessage(20, "网络连接失败，请检查您的网络连接!",
					PaymentManager.eventHandler);
		}
	}

	@Override
	public void onFailure(int code, String message) {
		PaymentManager.sendMessage(20, "网络连接失败，请检查您的网络连接!",
				PaymentManager.eventHandler);
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}

}
