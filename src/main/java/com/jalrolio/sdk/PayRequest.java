/*
 * Holds one order's fields in a shared instance and sends them through JalroLio, turning each
 * reply into a what code posted to the handler passed to handleData. handleData must run first,
 * since all three requests read its fields. initRequest posts 6 with the PayConfig or 7 with text,
 * CentertoMSMPayRequest posts 21 with the MsmPay or 9, and CenterToPayRequest's codes depend on
 * paytarget.
 */
package com.jalrolio.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;
import com.jalrolio.model.MsmPay;
import com.jalrolio.model.PayConfig;

import org.json.JSONException;

/**
 * 此类用来进行包办充值
 */
public class PayRequest {
	private static PayRequest instance;

	private String ver;
	/**
	 * These fields start as empty strings, while ver, paychar, paytarget, rolename, level, roleid
	 * and pw start null until handleData sets them.
	 */
	private String appKey = "";
	private String serverId = "";
	private String billNo = "";
	private String amount = "";
	private String extraInfo = "";
	private String subject = "";
	private String uid = "";
	private String isTest = "";
	private String paychar;
	private String rolename;
	private String level;
	private String roleid;
	private String pw;
	private Context context;
	private String onlyPay="";
	private String cardType="";
	private String pt="";
	private String paytarget;
	private int appId;
	Handler handler;

	private PayRequest() {

	}

	/**
	 * One instance is shared, so fields from the last handleData call stay in place for every
	 * later request.
	 */
	public static PayRequest get() {
		if (instance == null) {
			instance = new PayRequest();
		}
		return instance;
	}
	/**
	 * 保存充值所需的参数
	 */
	public void handleData(Context context, int appId, String appKey, String ver,
			String billNo, String uid, String amount, String paytarget, String paychar,
			String serverId, String serverName, String extraInfo, String subject, String isTest,
			String rolename, String level, String gameuid, String roleid, String pw, Handler handler){
		this.context = context;
		this.appId = appId;
		this.ver = ver;
		this.appKey = appKey;
	    this.paytarget = paytarget; //支付方式
	    this.serverId = serverId; //服务器id
	    this.billNo = billNo; //订单号
	    this.amount = amount; //支付金额
	     this.paychar = paychar;//运营商
	    this.extraInfo = extraInfo;
	     this.subject = subject;
	     this.uid = uid;
	     this.isTest = isTest;
		// Every reply is posted to this handler, so it decides which thread handles the codes.
		this.handler = handler;
	     this.rolename = rolename;
	     this.level = level; 
         this.roleid=roleid;
         this.pw = pw;
	}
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
	 * 获取充值配置
	 */
	public void initRequest() {
		
		JalroLio.get().startGetPay(context, appId, appKey, ver, paytarget, new CallBackString() {
			@Override
			public void onResponse(String result) {
				if(result!=null){
					try {
						PayConfig pConfig = (PayConfig) JSONParse
								.parseGetPay(result);
						if (pConfig.isResult()) {
							sendData(6, pConfig, handler);
						} else {
							// The "" + prefix turns a null server message into the text null
							// rather than posting null.
							sendData(7, "" + pConfig.getMsg(), handler);
						}
	
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					sendData(7, "网络连接失败，请检查您的网络连接", handler);
				}
			}

			
			@Override
			public void onFailure(int code, String msg) {
				// The failure code is appended to the text, so for example code 500 ends the
				// message with 500.
				sendData(7, "网络连接失败，请检查您的网络连接" + code, handler);

			}
		});

	}

	/**
	 * 发送充值信息
	 */

	public void CentertoMSMPayRequest() {
		// Sends the full order, including uid, amount, billNo and role data, with the same
		// callback shape as initRequest but codes 21 and 9.
		JalroLio.get().startsmsPay(context, appId, appKey, ver,uid, amount, paytarget, paychar,pw, 
				billNo, extraInfo, subject, serverId,
				isTest, rolename, level, roleid, new CallBackString() {

			@Override
			public void onResponse(String result) {
				if(result!=null){
					try {
						MsmPay msmPay = (MsmPay) JSONParse
								.parseCenteMsmPay(result);
						if (msmPay.isResult()) {
							sendData(21, msmPay, handler);
						} else {

							sendData(9, msmPay.getMsg(), handler);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					sendData(9, "网络连接失败，请检查您的网络连接", handler);
				}
			}


			@Override
			public void onFailure(int code, String msg) {
				sendData(9, "网络连接失败，请检查您的网络连接" + code, handler);

			}
		});

	}

	/**
	 * 提交充值请求
	 */
	public void CenterToPayRequest() {
		
		JalroLio.get().startCenterToPay(context, appId, appKey, ver, uid, amount, paytarget, paychar,
				pw, billNo, extraInfo, subject, serverId,isTest, rolename, level, roleid, new CallBackString() {

			@Override
			public void onResponse(String result) {
				if(result!=null){
					// paytarget "5" or "1" posts 8 on success and 7 on error; any other value
					// posts 18 or 9. The | operator evaluates both equals calls, which gives the
					// same result as ||.
					if (paytarget.equals("5")|paytarget.equals("1")) {
						try {
							MsmPay paMsg = (MsmPay) JSONParse
									.parseCenteMsmPay(result);
							if (paMsg.isResult()) {
								sendData(8, paMsg, handler);
							} else {

								sendData(7, "" + paMsg.getMsg(), handler);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						try {
							MsmPay paMsg = (MsmPay) JSONParse
									.parseCenteMsmPay(result);
							if (paMsg.isResult()) {
								sendData(18, paMsg, handler);
							} else {
								sendData(9, "" + paMsg.getMsg(), handler);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			
			@Override
			public void onFailure(int code, String msg) {
				// Failure here posts 9 without the code, unlike the other two requests.
				sendData(9, "网络连接失败，请检查您的网络连接", handler);

			}
		});

	}
}
