/*
 * Builds and sends the signed request for each SDK action: init, update check, SMS code, register,
 * login, logout, password reset, role report, payment, real-name check and order confirmation. A
 * single shared instance is reached through get(). Each public method fills a new HashMap with
 * app, device and session fields, then adds a "sign" entry computed by SdkHelper.signParams with
 * the caller's appkey. It then passes the map, an action constant and the caller's callback to
 * WebApi.startThreadRequest. Shared state is a lazily built DeviceInfo and the serverName that
 * startRoleinfo stores for later payment calls.
 */
package com.jalrolio.sdk;

import android.content.Context;

import com.jalrolio.config.AppConfig;
import com.jalrolio.config.WebApi;
import com.jalrolio.http.CallBackString;
import com.jalrolio.utils.DeviceInfo;
import com.jalrolio.utils.InspectSimulator;
import com.jalrolio.utils.SdkHelper;

import java.util.HashMap;

public class JalroLio {
    
    /**
     * Sent as the "device" field by every method; String.valueOf turns it into the text "1".
     */
    private static int DEVICE = 1;//android 定义为1
    public static String LOGTAG = "SDK";
    /**
     * Shared instance created by get(); the constructor is private, so get() is the only way in.
     */
    private static JalroLio instance;
    /**
     * Built from the Context of whichever start method runs first. Later calls reuse it even when
     * they pass a different Context, so device values come from that first Context.
     */
    DeviceInfo deviceInfo;
    /**
     * Starts empty and is set only by startRoleinfo. startCenterToPay and startsmsPay send it as
     * "serverName", so a payment made before any role report carries "".
     */
    private String serverName="";

    private JalroLio() {
    }

    /**
     * 返回JzSDK唯一实例
     * 
     * @return JalroLio instance
     */
    public static JalroLio get() {
        // Created on first use; every later call returns the same object, so deviceInfo and
        // serverName persist across calls.
        if (instance == null) {
            instance = new JalroLio();
        }
        return instance;
    }
    
    /**
     * 初始化接口
     * 
     * @param context
     * @param appid
     * @param appkey
     * @param ver
     * @param callback
     */
    public void startInit(Context context, int appid, String appkey,
            String ver, CallBackString callback) {
        // The same lazy check opens every request method; whichever method is called first creates
        // deviceInfo.
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // An int becomes decimal text, e.g. appid 1001 gives "1001". For String arguments,
        // String.valueOf turns null into the four-letter text "null", so a null ver is sent as
        // "null" rather than left out. Wrapping in a StringBuilder yields the same text.
        params.put("appid", new StringBuilder(String.valueOf(appid)).toString());
        params.put("ver", new StringBuilder(String.valueOf(ver)).toString());
        params.put("device", new StringBuilder(String.valueOf(DEVICE)).toString());
        // Each device field is read from deviceInfo when the call is made. Whatever the getter
        // returns, null included, is sent through String.valueOf as text.
        params.put("udid", new StringBuilder(String.valueOf(deviceInfo.getUniqueId())).toString());
        params.put("imei", new StringBuilder(String.valueOf(deviceInfo.getDeviceId())).toString());
        params.put("screen", new StringBuilder(String.valueOf(deviceInfo.getScreenSize())).toString());
        params.put("serial", new StringBuilder(String.valueOf(deviceInfo.getSimSerialNumber())).toString());
        params.put("mobile", new StringBuilder(String.valueOf(deviceInfo.getPhoneNumber())).toString());
        params.put("systeminfo", new StringBuilder(String.valueOf(deviceInfo.getSystemInfo())).toString());
        // Milliseconds since the epoch, so two requests built in the same millisecond get the same
        // requestid.
        params.put("requestid", new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
        params.put("sysversion", new StringBuilder(String.valueOf(deviceInfo.getOsVersion())).toString());
        // A fixed literal here and in most methods; only checkPay reads the SDK version from
        // deviceInfo.
        params.put("sdkversion", "1.0");
        params.put("pkversion", new StringBuilder(String.valueOf(deviceInfo.getAppVersion())).toString());
        params.put("model", new StringBuilder(String.valueOf(deviceInfo.getModel())).toString());
        params.put("imsi", new StringBuilder(String.valueOf(deviceInfo.getSubscriberId())).toString());
        // The "mac" field is filled from deviceInfo.getIpAddress().
        params.put("mac", new StringBuilder(String.valueOf(deviceInfo.getIpAddress())).toString());
        // idfa, idfv and ua are always sent empty, and iscrack is always "1". They are still in
        // the map, so they are part of the signed fields.
        params.put("idfa", "");
        params.put("idfv", "");
        params.put("iscrack", "1");
        params.put("ua","");
        // Put without String.valueOf, so the value SdkHelper returns goes in unchanged.
        params.put("packagename", SdkHelper.getPackageName(context));
        // The sign is computed from the map as filled at this point, so "sign" has to stay the
        // last entry put. A field added after this line is not passed to signParams. Every request
        // method in this class follows the same order.
        params.put("sign", SdkHelper.signParams(params, appkey));
        // Hands off the finished map. The outcome reaches the caller only through callback, and
        // this method returns right after the call.
        WebApi.startThreadRequest(context,WebApi.ACTION_INIT, callback, params);
    }


    /**
     * 更新检测
     * 
     * @param context
     * @param appid
     * @param appkey
     * @param ver
     * @param callback
     */
    public void startUpdateApp(Context context, int appid, String appkey,
            String ver, CallBackString callback) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // The update check sends no device identifiers beyond pkversion, only the app, version and
        // session fields.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", new StringBuilder(String.valueOf(appid)).toString());
        params.put("ver", new StringBuilder(String.valueOf(ver)).toString());
        params.put("device", new StringBuilder(String.valueOf(DEVICE)).toString());
        params.put("sdkversion", "1.0");
        params.put("pkversion", new StringBuilder(String.valueOf(deviceInfo.getAppVersion())).toString());
        params.put("requestid", new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
        // Sessid and Token are read from AppConfig when the call is made. Whatever a previous step
        // stored there is what gets sent and signed.
        params.put("sessid", new StringBuilder(String.valueOf(AppConfig.Sessid)).toString());
        // Unlike the other methods, Token goes in without String.valueOf. A null token therefore
        // stays a null map value here instead of becoming the text "null". checkPay does the same.
        params.put("token", AppConfig.Token);
        params.put("sign", SdkHelper.signParams(params, appkey));
        WebApi.startThreadRequest(context,WebApi.ACTION_UPDATE, callback, params);
    }
    
    

    
    /**
     * 手机验证码
     * 
     * @param context
     * @param appid
     * @param appkey
     * @param ver
     * @param mobile
     * @param type
     * @param callback
     */
    public void startRequestSMS(Context context, int appid, String appkey,
            String ver, String mobile, String type, CallBackString callback) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // Carries udid and the session fields along with the target mobile number and type; both
        // are sent as given.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", new StringBuilder(String.valueOf(appid)).toString());
        params.put("ver", new StringBuilder(String.valueOf(ver)).toString());
        params.put("device", new StringBuilder(String.valueOf(DEVICE)).toString());
        params.put("udid", new StringBuilder(String.valueOf(deviceInfo.getUniqueId())).toString());
        params.put("sdkversion", "1.0");
        params.put("pkversion", new StringBuilder(String.valueOf(deviceInfo.getAppVersion())).toString());
        params.put("requestid", new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
        params.put("sessid", new StringBuilder(String.valueOf(AppConfig.Sessid)).toString());
        params.put("token", new StringBuilder(String.valueOf(AppConfig.Token)).toString());
        params.put("mobile", new StringBuilder(String.valueOf(mobile)).toString());
        // type is passed through unchanged, with no check of its value in this method.
        params.put("type", new StringBuilder(String.valueOf(type)).toString());
        params.put("sign", SdkHelper.signParams(params, appkey));
        WebApi.startThreadRequest(context,WebApi.ACTION_SMS, callback, params);
    }
    
    /**
     * 注册接口
     * 
     * @param context
     * @param appid
     * @param appkey
     * @param ver
     * @param username
     * @param password
     * @param verifycode
     * @param visitor
     * @param callback
     */
    public void startRegister(Context context, int appid, String appkey,
            String ver, String username, String password, String verifycode,String visitor,
            CallBackString callback) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // Registration is the only request here that reports the simulator check along with the
        // account fields.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", new StringBuilder(String.valueOf(appid)).toString());
        params.put("ver", new StringBuilder(String.valueOf(ver)).toString());
        params.put("device", new StringBuilder(String.valueOf(DEVICE)).toString());
        params.put("udid", new StringBuilder(String.valueOf(deviceInfo.getUniqueId())).toString());
        params.put("sdkversion", "1.0");
        params.put("pkversion", new StringBuilder(String.valueOf(deviceInfo.getAppVersion())).toString());
        params.put("requestid", new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
        params.put("sessid", new StringBuilder(String.valueOf(AppConfig.Sessid)).toString());
        params.put("token", new StringBuilder(String.valueOf(AppConfig.Token)).toString());
        params.put("uname", new StringBuilder(String.valueOf(username)).toString());
        // The password goes into the map in the form given, and it is part of what signParams signs.
        params.put("password", new StringBuilder(String.valueOf(password)).toString());
        // verifycode and visitor are sent as given. A null becomes "null", so a caller that wants
        // an empty value must pass "".
        params.put("verifycode", new StringBuilder(String.valueOf(verifycode)).toString());
        params.put("visitor", new StringBuilder(String.valueOf(visitor)).toString());
        // Whatever InspectSimulator.isSimulator returns for this Context is sent as its text form.
        params.put("simulator", new StringBuilder(String.valueOf(InspectSimulator.isSimulator(context))).toString());
        params.put("sign", SdkHelper.signParams(params, appkey));
        WebApi.startThreadRequest(context,WebApi.ACTION_REGISTER, callback, params);
    }
    
    

    
    /**
     * 登陆接口
     * 
     * @param context
     * @param appid
     * @param appkey
     * @param ver
     * @param username
     * @param password
     * @param callback
     */
    public void startLogon(Context context, int appid, String appkey,
            String ver, String username, String password, CallBackString callback) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // Login sends the same base fields as register plus uname and password, without
        // verifycode, visitor or simulator.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", new StringBuilder(String.valueOf(appid)).toString());
        params.put("ver", new StringBuilder(String.valueOf(ver)).toString());
        params.put("device", new StringBuilder(String.valueOf(DEVICE)).toString());
        params.put("udid", new StringBuilder(String.valueOf(deviceInfo.getUniqueId())).toString());
        params.put("sdkversion", "1.0");
        params.put("pkversion", new StringBuilder(String.valueOf(deviceInfo.getAppVersion())).toString());
        params.put("requestid", new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
        params.put("sessid", new StringBuilder(String.valueOf(AppConfig.Sessid)).toString());
        params.put("token", new StringBuilder(String.valueOf(AppConfig.Token)).toString());
        params.put("uname", new StringBuilder(String.valueOf(username)).toString());
        params.put("password", new StringBuilder(String.valueOf(password)).toString());
        params.put("sign", SdkHelper.signParams(params, appkey));
        WebApi.startThreadRequest(context,WebApi.ACTION_LOGON, callback, params);
    }
    
    

    
    /**
     * 启动支付
     * 
     * @param context
     * @param appid
     * @param appkey
     * @param ver
     * @param platform 支付平台
     * @param callback
     */
    public void startGetPay(Context context, int appid, String appkey,
            String ver, String platform, CallBackString callback) {

        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // The only request that carries a platform field; other fields match the base session set.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", new StringBuilder(String.valueOf(appid)).toString());
        params.put("ver", new StringBuilder(String.valueOf(ver)).toString());
        params.put("device", new StringBuilder(String.valueOf(DEVICE)).toString());
        params.put("udid", new StringBuilder(String.valueOf(deviceInfo.getUniqueId())).toString());
        params.put("sdkversion", "1.0");
        params.put("pkversion", new StringBuilder(String.valueOf(deviceInfo.getAppVersion())).toString());
        params.put("requestid", new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
        // platform is passed through as given; a null becomes "null".
        params.put("platform", new StringBuilder(String.valueOf(platform)).toString());
        params.put("sessid", new StringBuilder(String.valueOf(AppConfig.Sessid)).toString());
        params.put("token", new StringBuilder(String.valueOf(AppConfig.Token)).toString());
        params.put("sign", SdkHelper.signParams(params, appkey));
        WebApi.startThreadRequest(context,WebApi.ACTION_GETPAY, callback, params);
    }
    
    

    
    /**
     * 平台支付接口
     * 
     * @param context
     * @param appid
     * @param appkey
     * @param ver
     * @param uid
     * @param amount
     * @param paytarget
     * @param paychar
     * @param pwd
     * @param billno
     * @param extrainfo
     * @param subject
     * @param serverid
     * @param istest
     * @param rolename
     * @param rolelevel
     * @param roleid
     * @param callback
     */
    public void startCenterToPay(Context context, int appid, String appkey,
            String ver, String uid, String amount,String paytarget,String paychar,
            String pwd,String billno,String extrainfo,String subject,
            String serverid,String istest,String rolename,String rolelevel,
            String roleid,CallBackString callback) {

        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // The payment request combines the base session fields with every order and role argument.
        // All arguments pass through String.valueOf, so any null becomes "null".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", new StringBuilder(String.valueOf(appid)).toString());
        params.put("ver", new StringBuilder(String.valueOf(ver)).toString());
        params.put("device", new StringBuilder(String.valueOf(DEVICE)).toString());
        params.put("udid", new StringBuilder(String.valueOf(deviceInfo.getUniqueId())).toString());
        params.put("sdkversion", "1.0");
        params.put("pkversion", new StringBuilder(String.valueOf(deviceInfo.getAppVersion())).toString());
        params.put("requestid", new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
        params.put("sessid", new StringBuilder(String.valueOf(AppConfig.Sessid)).toString());
        params.put("token", new StringBuilder(String.valueOf(AppConfig.Token)).toString());
        params.put("uid", new StringBuilder(String.valueOf(uid)).toString());
        params.put("amount", new StringBuilder(String.valueOf(amount)).toString());
        params.put("paytarget", new StringBuilder(String.valueOf(paytarget)).toString());
        params.put("paychar", new StringBuilder(String.valueOf(paychar)).toString());
        // pwd is part of the signed map, in the form the caller passed.
        params.put("pwd", new StringBuilder(String.valueOf(pwd)).toString());
        params.put("billno", new StringBuilder(String.valueOf(billno)).toString());
        params.put("extrainfo", new StringBuilder(String.valueOf(extrainfo)).toString());
        params.put("subject", new StringBuilder(String.valueOf(subject)).toString());
        params.put("serverid", new StringBuilder(String.valueOf(serverid)).toString());
        // Comes from the serverName field, not from an argument, so it reflects the last
        // startRoleinfo call on this instance; until then it is "".
        params.put("serverName", new StringBuilder(String.valueOf(serverName)).toString());
        // istest is forwarded as text, with no check of its value in this method.
        params.put("istest", new StringBuilder(String.valueOf(istest)).toString());
        params.put("rolename", new StringBuilder(String.valueOf(rolename)).toString());
        params.put("rolelevel", new StringBuilder(String.valueOf(rolelevel)).toString());
        params.put("roleid", new StringBuilder(String.valueOf(roleid)).toString());
        params.put("sign", SdkHelper.signParams(params, appkey));
        // Uses the same action constant as startsmsPay.
        WebApi.startThreadRequest(context,WebApi.ACTION_CENTERTOPAY, callback, params);
        
    }
    
    /**
     * 退出登录
     * 
     * @param context
     * @param appid
     * @param appkey
     * @param ver
     * @param callback
     */
    public void startLoginout(Context context, int appid, String appkey,
            String ver, CallBackString callback) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // Logout sends the base fields with udid and the current session. Loginout.ExitLoginout is
        // one caller that clears the stored session after a successful reply.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", new StringBuilder(String.valueOf(appid)).toString());
        params.put("ver", new StringBuilder(String.valueOf(ver)).toString());
        params.put("device", new StringBuilder(String.valueOf(DEVICE)).toString());
        params.put("udid", new StringBuilder(String.valueOf(deviceInfo.getUniqueId())).toString());
        params.put("sdkversion", "1.0");
        params.put("pkversion", new StringBuilder(String.valueOf(deviceInfo.getAppVersion())).toString());
        params.put("requestid", new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
        params.put("sessid", new StringBuilder(String.valueOf(AppConfig.Sessid)).toString());
        params.put("token", new StringBuilder(String.valueOf(AppConfig.Token)).toString());
        params.put("sign", SdkHelper.signParams(params, appkey));
        WebApi.startThreadRequest(context,WebApi.ACTION_LOGINOUT, callback, params);
    }
    
    /**
     * 重置密码
     * @param context
     * @param appid
     * @param appkey
     * @param ver
     * @param mobile    手机号
     * @param verifycode 验证码
     * @param callback
     */
    public void startResetPwd(Context context, int appid, String appkey,
            String ver, String mobile, String verifycode,
             CallBackString callback) {

        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // Password reset sends mobile and verifycode on top of the base session fields.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", new StringBuilder(String.valueOf(appid)).toString());
        params.put("ver", new StringBuilder(String.valueOf(ver)).toString());
        params.put("device", new StringBuilder(String.valueOf(DEVICE)).toString());
        params.put("udid", new StringBuilder(String.valueOf(deviceInfo.getUniqueId())).toString());
        params.put("sdkversion", "1.0");
        params.put("pkversion", new StringBuilder(String.valueOf(deviceInfo.getAppVersion())).toString());
        params.put("requestid", new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
        params.put("sessid", new StringBuilder(String.valueOf(AppConfig.Sessid)).toString());
        params.put("token", new StringBuilder(String.valueOf(AppConfig.Token)).toString());
        params.put("mobile", new StringBuilder(String.valueOf(mobile)).toString());
        params.put("verifycode", new StringBuilder(String.valueOf(verifycode)).toString());
        params.put("sign", SdkHelper.signParams(params, appkey));
        WebApi.startThreadRequest(context,WebApi.ACTION_RESETPWD, callback, params);
    }

    /**
     * 角色信息上报
     * @param context
     * @param appid
     * @param appkey
     * @param ver
     * @param uid    用户ID
     * @param serverid  区服id
     * @param servername    区服名称
     * @param roleid    角色ID
     * @param rolename  角色名称
     * @param rolelevel 角色级别(角色等级)
     * @param callback
     */
    public void startRoleinfo(Context context, int appid, String appkey,
            String ver,String uid,String serverid,String servername,String roleid, String rolename,String rolelevel,
             CallBackString callback) {
        // Stored before the request is built, so it stays set even if this request later fails. It
        // is then used by startCenterToPay and startsmsPay.
        serverName=servername;
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // This request carries no sdkversion, pkversion, requestid or token. idfa is sent as
        // an empty string, and sessid still comes from AppConfig.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", new StringBuilder(String.valueOf(appid)).toString());
        params.put("ver", new StringBuilder(String.valueOf(ver)).toString());
        params.put("device", new StringBuilder(String.valueOf(DEVICE)).toString());
        params.put("udid", new StringBuilder(String.valueOf(deviceInfo.getUniqueId())).toString());
        params.put("serverid", new StringBuilder(String.valueOf(serverid)).toString());
        // The key here is "servername" in lower case, while the payment methods use "serverName";
        // HashMap keys are case-sensitive, so they are distinct fields.
        params.put("servername",new StringBuilder(String.valueOf(servername)).toString());
        params.put("roleid",new StringBuilder(String.valueOf(roleid)).toString());
        params.put("sessid", new StringBuilder(String.valueOf(AppConfig.Sessid)).toString());
        params.put("uid", new StringBuilder(String.valueOf(uid)).toString());
        // Sent as an empty string, so it is part of the signed fields like the other keys.
        params.put("idfa","");
        params.put("rolename", new StringBuilder(String.valueOf(rolename)).toString());
        params.put("rolelevel", new StringBuilder(String.valueOf(rolelevel)).toString());
        // Signed over only the twelve keys put above, since this request omits the version and
        // token fields.
        params.put("sign", SdkHelper.signParams(params, appkey));
        WebApi.startThreadRequest(context,WebApi.ACTION_ROLEINFO, callback, params);
    }
    
    
    /**
     * 启动支付
     * 
     * @param context
     * @param appid
     * @param appkey
     * @param ver
     * @param uid
     * @param amount 充值金额
     * @param paytarget 充值渠道
     * @param paychar 支付帐号
     * @param pwd 密码
     * @param billno 订单号
     * @param extrainfo 自定义的关联参数
     * @param subject 物品名称
     * @param serverid 区服ID
     * @param istest 开发测试模式
     * @param rolename 角色名称
     * @param rolelevel 角色等级
     * @param roleid 角色ID
     * @param callback
     */
    public void startsmsPay(Context context, int appid, String appkey,
            String ver,
            String uid,
            String amount,
            String paytarget,
            String paychar,
            String pwd,
            String billno,
            String extrainfo,
            String subject,
            String serverid,
            String istest,
            String rolename,
            String rolelevel,
            String roleid,
            CallBackString callback) {

        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // Builds the same keys from the same sources as startCenterToPay, serverName included.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", new StringBuilder(String.valueOf(appid)).toString());
        params.put("ver", new StringBuilder(String.valueOf(ver)).toString());
        params.put("device", new StringBuilder(String.valueOf(DEVICE)).toString());
        params.put("udid", new StringBuilder(String.valueOf(deviceInfo.getUniqueId())).toString());
        params.put("sdkversion", "1.0");
        params.put("pkversion", new StringBuilder(String.valueOf(deviceInfo.getAppVersion())).toString());
        params.put("requestid", new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
        params.put("sessid", new StringBuilder(String.valueOf(AppConfig.Sessid)).toString());
        params.put("token", new StringBuilder(String.valueOf(AppConfig.Token)).toString());
        params.put("uid", new StringBuilder(String.valueOf(uid)).toString());
        params.put("amount", new StringBuilder(String.valueOf(amount)).toString());
        params.put("paytarget", new StringBuilder(String.valueOf(paytarget)).toString());
        params.put("paychar", new StringBuilder(String.valueOf(paychar)).toString());
        params.put("pwd", new StringBuilder(String.valueOf(pwd)).toString());
        params.put("billno", new StringBuilder(String.valueOf(billno)).toString());
        params.put("extrainfo", new StringBuilder(String.valueOf(extrainfo)).toString());
        params.put("subject", new StringBuilder(String.valueOf(subject)).toString());
        params.put("serverid", new StringBuilder(String.valueOf(serverid)).toString());
        params.put("serverName", new StringBuilder(String.valueOf(serverName)).toString());
        params.put("istest", new StringBuilder(String.valueOf(istest)).toString());
        params.put("rolename", new StringBuilder(String.valueOf(rolename)).toString());
        params.put("rolelevel", new StringBuilder(String.valueOf(rolelevel)).toString());
        params.put("roleid", new StringBuilder(String.valueOf(roleid)).toString());
        params.put("sign", SdkHelper.signParams(params, appkey));
        // Sent under ACTION_CENTERTOPAY, so the request matches startCenterToPay for equal
        // arguments apart from requestid.
        WebApi.startThreadRequest(context,WebApi.ACTION_CENTERTOPAY, callback, params);
    }

    
    
    
    /**
     * 判断是否实名认证
     * @param context
     * @param appid
     * @param appkey
     * @param callback
     */
    public void startShiming(Context context, int appid, String appkey,
            CallBackString callback) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // The real-name check sends no ver and no udid, only app, version-of-package and session
        // fields.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", new StringBuilder(String.valueOf(appid)).toString());
        params.put("device", new StringBuilder(String.valueOf(DEVICE)).toString());
        params.put("sdkversion", "1.0");
        params.put("pkversion", new StringBuilder(String.valueOf(deviceInfo.getAppVersion())).toString());
        params.put("requestid", new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
        params.put("sessid", new StringBuilder(String.valueOf(AppConfig.Sessid)).toString());
        params.put("token", new StringBuilder(String.valueOf(AppConfig.Token)).toString());
        params.put("sign", SdkHelper.signParams(params, appkey));
        WebApi.startThreadRequest(context,WebApi.ACTION_SHIMING, callback, params);
    }



    /**
     * 订单交易确认
     *
     * @param context
     * @param appid
     * @param appkey
     * @param ver
     * @param order_id
     * @param callback
     */
    public void checkPay(Context context, int appid, String appkey,
                         String ver,String order_id, CallBackString callback) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", new StringBuilder(String.valueOf(appid)).toString());
        params.put("ver", new StringBuilder(String.valueOf(ver)).toString());
        params.put("device", new StringBuilder(String.valueOf(DEVICE)).toString());
        // The only method that takes sdkversion from deviceInfo.getSdkVersion() instead of the
        // literal "1.0".
        params.put("sdkversion", new StringBuilder(String.valueOf(deviceInfo.getSdkVersion())).toString());
        params.put("pkversion", new StringBuilder(String.valueOf(deviceInfo.getAppVersion())).toString());
        params.put("requestid", new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
        // order_id is sent as given; a null becomes "null".
        params.put("order_id", new StringBuilder(String.valueOf(order_id)).toString());
        params.put("sessid", new StringBuilder(String.valueOf(AppConfig.Sessid)).toString());
        params.put("token", AppConfig.Token);
        params.put("sign", SdkHelper.signParams(params, appkey));
        // Order confirmation goes under ACTION_VERINFOWX.
        WebApi.startThreadRequest(context,WebApi.ACTION_VERINFOWX, callback, params);
    }

}
