/*
 * Runs PaymentManager's flow messages on this handler's thread: 1001 starts the init request, 20
 * toasts the String obj, 1002 shows the Valid's notice, and 1003 or 1004 open payment.
 */
package com.jalrolio.sdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalrolio.model.Valid;

class MessageHandler extends Handler {
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		// 开始初始化请求
		case 1001:
			PaymentManager.startInit();
			break;
		// 网络错误提示
		case 20:
			Toast.makeText(PaymentManager.context, (String) message.obj, Toast.LENGTH_SHORT)
					.show();
			break;
		// 显示公告
		case 1002:
			PaymentManager.showNotice(((Valid) message.obj).getValid());
			break;
		// 进入支付界面
		case 1003:
		case 1004:
			PaymentManager.startPayment();
		}
	}
}
