package com.jalrolio.sdk;

import com.jalrolio.model.NoticeResult;
import com.jalrolio.net.HttpCallback;
import com.jalrolio.net.JsonParser;

import org.json.JSONException;

class InitCallback extends HttpCallback {

	/**
	 * With a notice, sends 1002 and the result for the dialog. Otherwise sends 1004 with the
	 * message, which startPayment does not read.
	 */
	public void handleResponse(String data) {
		if (data != null) {
			try {
				int i;
				NoticeResult result = (NoticeResult) JsonParser.parseNoticeResult(data);
				Object obj = result;
				if (result.hasNotice()) {
					// 先显示公告
					i = 1002;
				} else {
					// 直接进入支付界面
					i = 1004;
					obj = result.getMessage();
				}
				PaymentManager.sendMessage(i, obj, PaymentManager.eventHandler);
			} catch (JSONException e) {
				e.printStackTrace();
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
	public void onResponse(Object response) {
		handleResponse((String) response);
	}

}
