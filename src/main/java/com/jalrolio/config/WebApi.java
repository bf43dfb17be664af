package com.jalrolio.config;

import android.content.Context;

import com.jalrolio.http.CallBackString;
import com.jalrolio.http.UrlHttpUtil;

import java.util.HashMap;
import java.util.Map;

public class WebApi {

	public static final String HOST = "https://api.gamesdk.example";
	public static final String ACTION_UPDATE = "https://api.gamesdk.example/Api/Common/SdkUpdate";
	public static final String ACTION_INIT = "https://api.gamesdk.example/Api/Common/SdkInit";
	public static final String ACTION_SMS = "https://api.gamesdk.example/Api/Common/RequestSMS";
	public static final String ACTION_REGISTER = "https://api.gamesdk.example/Api/Common/Register";
	public static final String ACTION_LOGINOUT = "https://api.gamesdk.example/Api/Member/Loginout";
	public static final String ACTION_RESETPWD = "https://api.gamesdk.example/Api/Common/ResetPwd";
	public static final String ACTION_LOGON = "https://api.gamesdk.example/Api/Common/Login";
	public static final String ACTION_ROLEINFO = "https://api.gamesdk.example/Api/Rolemember/Roleinfo";
	public static final String ACTION_CENTERTOPAY = "https://api.gamesdk.example/Api/Member/CenterToPay";
	public static final String ACTION_VERINFOWX = "https://api.gamesdk.example/Api/Member/verifyOrder";
	public static final String ACTION_SHIMING = "https://api.gamesdk.example/Api/Member/Isshiming";
	public static final String ACTION_GETPAY = "https://api.gamesdk.example/Api/Member/GetPay";
	public static   Map<String, String> HttpTypeMap = new HashMap<String, String>();

	public static void startThreadRequest(Context context, String url,
			CallBackString callBack,HashMap<String,String> mapkey) {
		UrlHttpUtil.post(context, url, mapkey, callBack);
	}

}
