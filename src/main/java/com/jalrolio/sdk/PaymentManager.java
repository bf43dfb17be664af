/*
 * Runs the payment entry flow through static state and MessageHandler. initPayment stores the
 * context, payment info and listener, then posts 1001, and the handler calls requestInit to send
 * the real-name check with an InitCallback. That callback posts 1002 to show a notice, 1004 to
 * open payment, or 20 for an error toast. Clicking the notice posts 1003, and both 1003 and 1004
 * start JzPaymentActivity with the stored PaymentInfo. initPayment must come first, because every
 * later step reads the static context it sets.
 */
package com.jalrolio.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalrolio.activity.JzPaymentActivity;
import com.jalrolio.config.AppConfig;
import com.jalrolio.common.ApiListenerInfo;
import com.jalrolio.model.PaymentInfo;
import com.jalrolio.view.Noticedialog;

/**
 * 支付管理器
 * 
 */
public class PaymentManager {

	private static Noticedialog noticeDialog;
	private static PaymentInfo paymentInfo;
	private static PaymentManager instance = null;
	static Context context;
	// 处理支付初始化流程中的消息
	static Handler eventHandler = new MessageHandler();
	private static ApiListenerInfo listenerInfo;

	/**
	 * 获取支付调用实例，通过参数传递
	 * 
	 * @param activityContext
	 *            启动支付界面所用的上下文
	 * @param info
	 *            封装支付相关参数的信息
	 * @param listener
	 *            封装用户监听回调
	 * @return
	 */
	public static PaymentManager initPayment(Context activityContext,
			PaymentInfo info, ApiListenerInfo listener) {
		if (instance == null) {
			instance = new PaymentManager();
		}
		context = activityContext;
		listenerInfo = listener;
		paymentInfo = info;
		// 触发支付初始化请求
		eventHandler.sendEmptyMessage(1001);
		return instance;
	}

	public static void startInit() {
		requestInit();
	}

	public static void sendMessage(int what, Object obj,
			Handler handler) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = obj;
		message.sendToTarget();
	}

	public static void showNotice(String notice) {
		if (TextUtils.isEmpty(notice)) {
			return;
		}
		// The dialog is built only on the first call, so later calls show the same dialog with the
		// text it was first given.
		if (noticeDialog == null) {
			noticeDialog = new Noticedialog(context,
					AppConfig.resourceId(context, "jalrolio_MyDialog", "style"), notice,
					new Noticedialog.NoticeListener() {
						@Override
						public void onClick(String text) {
							eventHandler.sendEmptyMessage(1003);
							noticeDialog.dismiss();
						}
					});
		}
		noticeDialog.show();
	}

	public static void requestInit() {
		SdkApi.getInstance().checkRealName(context, AppConfig.appId,
				AppConfig.appKey, new InitCallback());
	}

	public static void startPayment() {
		Intent intent = new Intent(context, JzPaymentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("pay_info", paymentInfo);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
