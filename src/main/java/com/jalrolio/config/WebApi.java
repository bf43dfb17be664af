/*
 * Builds the SDK's endpoint URLs from one host and sends form posts through UrlHttpUtil. The host
 * comes from the jalrolio.host system property, which is read once when the class loads. Every
 * endpoint string is concatenated at that point, so setting the property later changes none of
 * them.
 */
package com.jalrolio.config;

import android.content.Context;

import com.jalrolio.http.CallBackString;
import com.jalrolio.http.UrlHttpUtil;

import java.util.HashMap;
import java.util.Map;

public class WebApi {

	public static final String HOST = System.getProperty("jalrolio.host", "https://api.gamesdk.example");
	public static final String ACTION_UPDATE = HOST + "/Api/Common/SdkUpdate";
	public static final String ACTION_INIT = HOST + "/Api/Common/SdkInit";
	public static final String ACTION_SMS = HOST + "/Api/Common/RequestSMS";
	public static final String ACTION_REGISTER = HOST + "/Api/Common/Register";
	public static final String ACTION_LOGINOUT = HOST + "/Api/Member/Loginout";
	public static final String ACTION_RESETPWD = HOST + "/Api/Common/ResetPwd";
	public static final String ACTION_LOGON = HOST + "/Api/Common/Login";
	public static final String ACTION_ROLEINFO = HOST + "/Api/Rolemember/Roleinfo";
	public static final String ACTION_CENTERTOPAY = HOST + "/Api/Member/CenterToPay";
	public static final String ACTION_VERINFOWX = HOST + "/Api/Member/verifyOrder";
	public static final String ACTION_SHIMING = HOST + "/Api/Member/Isshiming";
	public static final String ACTION_GETPAY = HOST + "/Api/Member/GetPay";
	public static   Map<String, String> HttpTypeMap = new HashMap<String, String>();

	public static void startThreadRequest(Context context, String url,
			CallBackString callBack,Map<String,String> mapkey) {
		// Passes mapkey as the request parameters and the callback straight to UrlHttpUtil.post;
		// because this method returns nothing, results reach the caller only through callBack.
		UrlHttpUtil.post(context, url, mapkey, callBack);
	}

}
