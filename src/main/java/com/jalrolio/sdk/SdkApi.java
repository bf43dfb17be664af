/*
 * Builds and sends the SDK's server requests through one shared instance. Each method creates a
 * DeviceInfo from the first context it gets and fills a string map with app, device and session
 * fields. It signs the map with the app key through SdkHelper.signParams and passes it to
 * WebApi.startThreadRequest with an action constant and the caller's callback. Session values are
 * read from AppConfig.Sessid and AppConfig.Token at call time. submitRoleInfo stores the server
 * name that centerToPay and submitCenterPay later send, so the order of those calls matters.
 */
package com.jalrolio.sdk;

import android.content.Context;

import com.jalrolio.config.AppConfig;
import com.jalrolio.config.WebApi;
import com.jalrolio.http.CallBackString;
import com.jalrolio.utils.DeviceInfo;
import com.jalrolio.utils.SdkHelper;
import com.jalrolio.utils.InspectSimulator;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 这个类主要提供了SDK接入过程中所需要用的接口
 */
public class SdkApi {

	public static String TAG = "SDK";
	/**
	 * Only read in this class, so every request here sends device as the text 1.
	 */
	private static int deviceType = 1;
	private static SdkApi instance = null;

	private SdkApi() {
	}

	/**
	 * Creates the instance on the first call and returns that same object afterward.
	 * PaymentManager.requestInit and SdkStarter.logout both go through it, so they share
	 * deviceInfo and serverName.
	 */
	public static SdkApi getInstance() {
		if (instance == null)
			instance = new SdkApi();
		return instance;
	}


	/**
	 * Built once from whichever context first reaches a request method, then reused even when
	 * later calls pass a different context.
	 */
	DeviceInfo deviceInfo;


	/**
	 * 进行实名验证
	 * @param context
	 * @param appid 应用ID
	 * @param appkey 应用密钥
	 * @param callBack 接口响应回调
	 */
	public void checkRealName(Context context, int appid, String appkey,
			CallBackString callBack) {
		// Sends app, version, request id and session fields to WebApi.ACTION_SHIMING, but no udid
		// or other DeviceInfo identifier except the app version. PaymentManager pairs it with
		// InitCallback to choose between showing a notice and going straight to payment.
		if (this.deviceInfo == null) {
			this.deviceInfo = new DeviceInfo(context);
		}
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("appid", appid + "");
		params.put("device", deviceType + "");
		params.put("sdkversion", "1.0");
		params.put("pkversion", deviceInfo.getAppVersion() + "");
		// requestid is the current time in milliseconds, so two requests built in the same
		// millisecond carry the same value.
		params.put("requestid", System.currentTimeMillis() + "");
		// The + "" turns a null Sessid into the four-letter text "null", so the key is still
		// present.
		params.put("sessid", AppConfig.Sessid + "");
		params.put("token", AppConfig.Token + "");
		// Signing runs after every other key is in the map so the signature covers all of them. A
		// key put after this line would not be part of what signParams saw.
		params.put("sign", SdkHelper.signParams(params, appkey));
		// Returns nothing itself, so the outcome reaches the caller only through callBack's
		// onResponse or onFailure.
		WebApi.startThreadRequest(context,
				WebApi.ACTION_SHIMING, callBack, params);
	}


	/**
	 * sdk初始化
	 * 
	 * @param context
	 * @param appid
	 * @param appkey
	 * @param gameVer
	 * @param callBack
	 */
	public void initSdk(Context context, int appid, String appkey,
			String gameVer, CallBackString callBack) {
		// The fullest payload in this class. Besides the app fields it reports the DeviceInfo
		// identifiers, screen size, system info, OS version, model and package name, but no sessid
		// or token.
		if (this.deviceInfo == null) {
			this.deviceInfo = new DeviceInfo(context);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", appid + "");
		params.put("ver", gameVer + "");
		params.put("device", deviceType + "");
		params.put("udid", deviceInfo.getUniqueId() + "");
		params.put("imei", deviceInfo.getDeviceId() + "");
		params.put("screen", deviceInfo.getScreenSize() + "");
		params.put("serial", deviceInfo.getSimSerialNumber() + "");
		params.put("mobile", deviceInfo.getPhoneNumber() + "");
		params.put("systeminfo", deviceInfo.getSystemInfo() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sysversion", deviceInfo.getOsVersion() + "");
		params.put("sdkversion", "1.0");
		params.put("pkversion", deviceInfo.getAppVersion() + "");
		params.put("model", deviceInfo.getModel() + "");
		params.put("imsi", deviceInfo.getSubscriberId() + "");
		params.put("mac", deviceInfo.getIpAddress() + "");
		// idfa, idfv and ua are always sent empty and iscrack always as 1, so these keys are in
		// the signed map with fixed values.
		params.put("idfa", "");
		params.put("idfv", "");
		params.put("iscrack", "1");
		params.put("ua", "");
		// packagename is the only value here put without + "", so whatever
		// SdkHelper.getPackageName returns goes into the map as is.
		params.put("packagename", SdkHelper.getPackageName(context));
		params.put("sign", SdkHelper.signParams(params, appkey));
		WebApi.startThreadRequest(context, WebApi.ACTION_INIT,
				callBack, params);
	}

	/**
	 * 获取支付信息
	 * @param context
	 * @param appid
	 * @param appkey
	 * @param gameVer
	 * @param platform
	 * @param callBack
	 */
	public void getPay(Context context, int appid,
			String appkey, String gameVer, String platform,
			CallBackString callBack) {
		// Adds the caller's platform to the usual app, device and session fields before signing,
		// and posts to ACTION_GETPAY.
		if (this.deviceInfo == null) {
			this.deviceInfo = new DeviceInfo(
					context);
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", appid + "");
		params.put("ver", gameVer + "");
		params.put("device", deviceType + "");
		params.put("udid", deviceInfo.getUniqueId() + "");
		params.put("sdkversion", "1.0");
		params.put("pkversion", deviceInfo.getAppVersion() + "");
		params.put("requestid", System.currentTimeMillis() + "");

		params.put("platform", platform + "");
		params.put("sessid", AppConfig.Sessid + "");
		params.put("token", AppConfig.Token + "");
		params.put("sign", SdkHelper.signParams(params, appkey));
		WebApi.startThreadRequest(context, WebApi.ACTION_GETPAY,
				callBack, params);
	}

	/**
	 * 获取验证码
	 * 
	 * @param context
	 * @param appid
	 * @param appkey
	 * @param gameVer
	 * @param mobile
	 * @param type
	 * @param callBack
	 */
	public void requestSms(Context context, int appid, String appkey,
			String gameVer, String mobile, String type, CallBackString callBack) {
		// mobile and type are turned into text with + "", so a null number is sent as the word
		// null rather than being rejected here.
		if (this.deviceInfo == null) {
			this.deviceInfo = new DeviceInfo(context);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", appid + "");
		params.put("ver", gameVer + "");
		params.put("device", deviceType + "");
		params.put("udid", deviceInfo.getUniqueId() + "");
		params.put("sdkversion", "1.0");
		params.put("pkversion", deviceInfo.getAppVersion() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", AppConfig.Sessid + "");
		params.put("token", AppConfig.Token + "");
		params.put("mobile", mobile + "");
		params.put("type", type + "");
		params.put("sign", SdkHelper.signParams(params, appkey));
		WebApi.startThreadRequest(context, WebApi.ACTION_SMS,
				callBack, params);
	}

	/**
	 * 用户注册
	 * 
	 * @param context
	 * @param appid
	 * @param appkey
	 * @param gameVer
	 * @param userName
	 * @param passWord
	 * @param verifyCode
	 * @param isVisitor
	 * @param callBack
	 */
	public void register(Context context, int appid, String appkey,
			String gameVer, String userName, String passWord,
			String verifyCode, String isVisitor, CallBackString callBack) {
		// Sends the account fields uname, password, verifycode and visitor together with the
		// current session values to ACTION_REGISTER.
		if (this.deviceInfo == null) {
			this.deviceInfo = new DeviceInfo(context);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", appid + "");
		params.put("ver", gameVer + "");
		params.put("device", deviceType + "");
		params.put("udid", deviceInfo.getUniqueId() + "");
		params.put("sdkversion", "1.0");
		params.put("pkversion", deviceInfo.getAppVersion() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", AppConfig.Sessid + "");
		params.put("token", AppConfig.Token + "");
		params.put("uname", userName + "");
		params.put("password", passWord + "");
		params.put("verifycode", verifyCode + "");
		params.put("visitor", isVisitor + "");
		// simulator carries the boolean from InspectSimulator.isSimulator as the text true or
		// false.
		params.put("simulator", InspectSimulator.isSimulator(context) + "");
		params.put("sign", SdkHelper.signParams(params, appkey));
		WebApi.startThreadRequest(context, WebApi.ACTION_REGISTER,
				callBack, params);
	}

	/**
	 * 将角色的信息保存
	 * 
	 * @param context
	 * @param appid
	 * @param appkey
	 * @param gameVer
	 * @param uid
	 * @param serverID
	 * @param serverName
	 * @param roleID
	 * @param roleName
	 * @param roleLevel
	 * @param callBack
	 */
	public void submitRoleInfo(Context context, int appid, String appkey,
			String gameVer, String uid, String serverID, String serverName,
			String roleID, String roleName, String roleLevel,
			CallBackString callBack) {
		// Kept on the shared instance for the pay methods. A pay request made before any
		// submitRoleInfo call sends the field's initial empty string as serverName.
		this.serverName = serverName;
		if (this.deviceInfo == null) {
			this.deviceInfo = new DeviceInfo(context);
		}
		// The only map in this class with no sdkversion, pkversion or requestid key, and like
		// initSdk it leaves out token.
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", appid + "");
		params.put("ver", gameVer + "");
		params.put("device", deviceType + "");
		params.put("udid", deviceInfo.getUniqueId() + "");
		params.put("serverid", serverID + "");
		params.put("servername", serverName + "");
		params.put("roleid", roleID + "");
		params.put("sessid", AppConfig.Sessid + "");
		params.put("uid", uid + "");
		params.put("idfa", "");
		params.put("rolename", roleName + "");
		params.put("rolelevel", roleLevel + "");
		params.put("sign", SdkHelper.signParams(params, appkey));
		WebApi.startThreadRequest(context, WebApi.ACTION_ROLEINFO,
				callBack, params);
	}

	/**
	 * Sends the order fields, the role fields, the session and the stored serverName to
	 * ACTION_CENTERTOPAY. Its parameters and map keys match submitCenterPay exactly.
	 */
	public void centerToPay(Context context, int appid, String appkey,
			String gameVer, String uid, String amount, String pay_target,
			String pay_char, String pwd, String billno, String extrainfo,
			String subject, String serverid, String isTest,
			String strRoleName, String strRoleLevel, String roleId,
			CallBackString callBack) {
		if (this.deviceInfo == null) {
			this.deviceInfo = new DeviceInfo(context);
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", appid + "");
		params.put("ver", gameVer + "");
		params.put("device", deviceType + "");
		params.put("udid", deviceInfo.getUniqueId() + "");
		params.put("sdkversion", "1.0");
		params.put("pkversion", deviceInfo.getAppVersion() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", AppConfig.Sessid + "");
		params.put("token", AppConfig.Token + "");
		params.put("uid", uid + "");
		params.put("amount", amount + "");
		params.put("paytarget", pay_target + "");
		params.put("paychar", pay_char + "");
		params.put("pwd", pwd + "");
		params.put("billno", billno + "");
		params.put("extrainfo", extrainfo + "");
		params.put("subject", subject + "");
		params.put("serverid", serverid + "");
		// serverName comes from the field, not from a parameter. It reflects the last
		// submitRoleInfo call, while serverid comes from this call.
		params.put("serverName", serverName + "");
		params.put("istest", isTest + "");
		params.put("rolename", strRoleName + "");
		params.put("rolelevel", strRoleLevel + "");
		params.put("roleid", roleId + "");
		params.put("sign", SdkHelper.signParams(params, appkey));
		WebApi.startThreadRequest(context, WebApi.ACTION_CENTERTOPAY,
				callBack, params);
	}

	public void updateSdk(Context context, int appid,
			String appkey, String gameVer, CallBackString callBack) {
		if (this.deviceInfo == null) {
			this.deviceInfo = new DeviceInfo(context);
		}
		// Sends only the common app, version and session fields, with no udid, to ACTION_UPDATE.
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", appid + "");
		params.put("ver", gameVer + "");
		params.put("device", deviceType + "");
		params.put("sdkversion", "1.0");
		params.put("pkversion", deviceInfo.getAppVersion() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", AppConfig.Sessid + "");
		params.put("token", AppConfig.Token);
		params.put("sign", SdkHelper.signParams(params, appkey));
		WebApi.startThreadRequest(context,
				WebApi.ACTION_UPDATE, callBack, params);
	}

	/**
	 * 用户登陆接口
	 * 
	 * @param context
	 * @param appid
	 * @param appkey
	 * @param gameVer
	 * @param userName
	 * @param passWord
	 * @param callBack
	 */
	public void login(Context context, int appid, String appkey,
			String gameVer, String userName, String passWord,
			CallBackString callBack) {
		// Puts uname and password next to the current sessid and token, then signs and sends to
		// ACTION_LOGON.
		if (this.deviceInfo == null) {
			this.deviceInfo = new DeviceInfo(context);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", appid + "");
		params.put("ver", gameVer + "");
		params.put("device", deviceType + "");
		params.put("udid", deviceInfo.getUniqueId() + "");
		params.put("sdkversion", "1.0");
		params.put("pkversion", deviceInfo.getAppVersion() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", AppConfig.Sessid + "");
		params.put("token", AppConfig.Token + "");
		params.put("uname", userName + "");
		params.put("password", passWord + "");
		params.put("sign", SdkHelper.signParams(params, appkey));
		WebApi.startThreadRequest(context, WebApi.ACTION_LOGON, callBack, params);
	}

	/**
	 * Builds the same signed map as centerToPay and posts it to the same ACTION_CENTERTOPAY
	 * action, so the two requests differ only in requestid.
	 */
	public void submitCenterPay(Context context, int appid, String appkey,
			String gameVer, String uid, String amount, String pay_target,
			String pay_char, String pwd, String billno, String extrainfo,
			String subject, String serverid, String isTest,
			String strRoleName, String strRoleLevel, String roleId,
			CallBackString callBack) {
		if (this.deviceInfo == null) {
			this.deviceInfo = new DeviceInfo(context);
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", appid + "");
		params.put("ver", gameVer + "");
		params.put("device", deviceType + "");
		params.put("udid", deviceInfo.getUniqueId() + "");
		params.put("sdkversion", "1.0");
		params.put("pkversion", deviceInfo.getAppVersion() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", AppConfig.Sessid + "");
		params.put("token", AppConfig.Token + "");
		params.put("uid", uid + "");
		params.put("amount", amount + "");
		params.put("paytarget", pay_target + "");
		params.put("paychar", pay_char + "");
		params.put("pwd", pwd + "");
		params.put("billno", billno + "");
		params.put("extrainfo", extrainfo + "");
		params.put("subject", subject + "");
		params.put("serverid", serverid + "");
		params.put("serverName", serverName + "");
		params.put("istest", isTest + "");
		params.put("rolename", strRoleName + "");
		params.put("rolelevel", strRoleLevel + "");
		params.put("roleid", roleId + "");
		params.put("sign", SdkHelper.signParams(params, appkey));
		WebApi.startThreadRequest(context, WebApi.ACTION_CENTERTOPAY,
				callBack, params);
	}

	/**
	 * SdkStarter.logout passes its channel string in the gameVer position, so the ver key of this
	 * request carries the channel.
	 */
	public void logout(Context context, int appid, String appkey,
			String gameVer, CallBackString callBack) {
		if (this.deviceInfo == null) {
			this.deviceInfo = new DeviceInfo(context);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", appid + "");
		params.put("ver", gameVer + "");
		params.put("device", deviceType + "");
		params.put("udid", deviceInfo.getUniqueId() + "");
		params.put("sdkversion", "1.0");
		params.put("pkversion", deviceInfo.getAppVersion() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", AppConfig.Sessid + "");
		params.put("token", AppConfig.Token + "");
		params.put("sign", SdkHelper.signParams(params, appkey));
		WebApi.startThreadRequest(context, WebApi.ACTION_LOGINOUT,
				callBack, params);
	}

	// 提交角色信息时记录的服务器名，支付时一并上报
	private String serverName = "";
}
