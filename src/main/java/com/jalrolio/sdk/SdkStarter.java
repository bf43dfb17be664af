/*
 * Posts what/obj messages to a caller's handler and starts logout. logout reads the channel, opens
 * the AccountStore that LogoutCallback later clears, and sends the request.
 */
package com.jalrolio.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalrolio.config.AppConfig;
import com.jalrolio.utils.AccountStore;
import com.jalrolio.utils.SdkHelper;

public class SdkStarter {

	/**
	 * 直接发送消息到指定的handler
	 * 
	 * @param i
	 * @param obj
	 * @param handler
	 */
	public static void sendMessage(int i, Object obj, Handler handler) {
		Message message = handler.obtainMessage();
		message.what = i;
		message.obj = obj;
		message.sendToTarget();
	}

	static AccountStore dataStore;
	
	
	/**
	 * 请求注销接口，成功时清除保存的会话并向 handler 发送消息 11，否则发送 20
	 * 
	 * @param context
	 * @param handler
	 *            接收结果消息的 handler
	 */
	public static void logout(Context context, Handler handler) {
		String channel = "";
		// If getChannel throws, channel stays "" and dataStore is not replaced, so it keeps an
		// earlier store or stays null.
		try {
			channel = SdkHelper.getChannel(context);
			dataStore = new AccountStore(context);
		} catch (Exception e) {
		}
		SdkApi.getInstance().logout(context, AppConfig.appId,
				AppConfig.appKey, channel, new LogoutCallback(handler));
	}
}
