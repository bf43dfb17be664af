/*
 * Runs one payment as a chain of messages on a single static handler: getInstance posts INIT,
 * which sends the real-name request, and its reply comes back as INIT_SUCCESS, SHIAMING or 20.
 * INIT_SUCCESS shows the notice dialog, whose click posts PAY, while SHIAMING opens the payment
 * screen directly and 20 only toasts.
 */
package com.jalrolio.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalrolio.activity.JzPaymentActivity;
import com.jalrolio.common.ApiListenerInfo;
import com.jalrolio.config.AppConfig;
import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;
import com.jalrolio.model.PaymentInfo;
import com.jalrolio.model.Valid;
import com.jalrolio.view.Noticedialog;

import org.json.JSONException;

/**
 * Static driver for one payment: it runs the real-name check, then either shows the notice dialog
 * or opens the payment screen. All state is static, so each getInstance call replaces the
 * context, listener and payment info used by the later steps.
 */
public class PayDataRequest {
	private static PayDataRequest mPayData;
	private static Context context;
	static Noticedialog noticedialog;
	private static ApiListenerInfo listener;
	private static PaymentInfo payInfo;
	private ApiListenerInfo mListener;
	/**
	 * 进行初始化
	 */
	private static final int INIT = 1001;
	/**
	 * 初始化成功
	 */
	private static final int INIT_SUCCESS = 1002;
	/**
	 * 进入充值
	 */
	private static final int PAY = 1003;
	
	private static final int SHIAMING = 1004;
	
	/**
	 * The instance is created once, but every call overwrites the static context, listener and
	 * payInfo before posting INIT, so a second call before the dialog or payment screen opens
	 * changes what they use.
	 */
	public static PayDataRequest getInstance(Context mContext, PaymentInfo mPayInfo, ApiListenerInfo mlistener) {
		if(mPayData==null){
			mPayData = new PayDataRequest();
		}
		context = mContext;
		listener = mlistener;
		payInfo = mPayInfo;
		handler.sendEmptyMessage(INIT);
		return mPayData;
	}
	/**
	 * Handler() with no Looper binds to the Looper of the thread that first loads this class, so
	 * all cases, and the toasts and activity start inside them, run there.
	 */
	static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT:
				Init();
				break;
			case INIT_SUCCESS:
				Valid valid = (Valid) msg.obj;
				showNoticedialog(valid.getValid());
				break;
			case 20:
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case PAY:
				pay();
				break;
			case SHIAMING:
				pay();
				
				break;
	
			}
		}
	};

	public static void Init() {
		initHttp();
		
	}

	public static void initHttp() {
		// 进行实名验证
		JalroLio.get().startShiming(context,AppConfig.appId, AppConfig.appKey,new CallBackString() {
			@Override
			public void onResponse(String result) {
				if (result!=null) {
					try {
						Valid valid = (Valid) JSONParse.parseRequestshiming(result);
						// getResult true leads to the notice step; false still leads to payment
						// through SHIAMING, carrying the server message, which the handler does
						// not read.
						if (valid.getResult()) {

							sendData(INIT_SUCCESS,valid,handler);
						} else {
							
							sendData(SHIAMING,valid.getMsg(),handler);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					sendData(20, "网络连接失败，请检查您的网络连接!", handler);
				}
				
			}

			
			@Override
			public void onFailure(int code, String msg) {
				sendData(20, "网络连接失败，请检查您的网络连接!", handler);

			}
		});

	}

	/**
	 * 发送数据
	 * 
	 * @param num
	 *            要发送的what
	 * @param object
	 *            要发送的对象
	 * @param handler
	 *            接收消息的Handler
	 */
	public static void sendData(int num, Object object, Handler handler) {
		// 获得Message的对象
		Message message = handler.obtainMessage();
		// 设置编号
		message.what = num;
		// 设置对象
		message.obj = object;
		// 将消息发送出去
		message.sendToTarget();
	}

	/**
	 * 显示公告对话框，点击后进入充值
	 */
	public static void showNoticedialog(String valid) {
		// An empty or null valid text shows nothing and no payment starts, since PAY is only
		// posted from the dialog click.
		if (!TextUtils.isEmpty(valid)) {
			
			// The dialog is built once and reused, so later calls show the text and context from
			// the first build.
			if(noticedialog==null){
				noticedialog = new Noticedialog(context, AppConfig.resourceId(context,
						"jalrolio_MyDialog", "style"), valid,
						new Noticedialog.NoticeListener() {
							@Override
							public void onClick(String text) {
								handler.sendEmptyMessage(PAY);
								noticedialog.dismiss();
							}
						});
			}
			noticedialog.show();
			
		}
	}
	
	public static void pay() {
		  Intent intent = new Intent(context,JzPaymentActivity.class);
	      Bundle bundle = new Bundle();
          bundle.putParcelable("pay_info",payInfo);
		  intent.putExtras(bundle);
	      context.startActivity(intent);
		
	}

}
