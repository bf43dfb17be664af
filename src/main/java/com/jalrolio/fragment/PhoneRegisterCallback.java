/*
 * Handles the reply to a phone registration. On a true result, it copies the token, time, uid,
 * account name and server URLs into static AppConfig fields and saves the URLs if the fragment
 * still exists. It then reports the login through wrapaLoginInfo, stores the account with the
 * fragment's password, and posts what 4 so PhoneRegisterHandler can finish the flow. Any other
 * result, bad JSON, a null body or a transport failure posts what 20 with a text to show.
 */
package com.jalrolio.fragment;

import com.jalrolio.config.AppConfig;
import com.jalrolio.model.LoginMessage;
import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;
import com.jalrolio.utils.SdkHelper;

import org.json.JSONException;

/**
 * 注册CallBackString
 */
class PhoneRegisterCallback extends CallBackString {
    /**
     * 委托的Fragment
     */
    final JzPhoneRegisterFragment fragment;
    /**
     * 账号
     */
    private final String account;

    /**
     * 构造方法
     * @param fragment Fragment
     * @param account 账号
     */
    PhoneRegisterCallback(JzPhoneRegisterFragment fragment, String account) {
        this.fragment = fragment;
        this.account = account;
    }

    public void handleResponse(String response) {
        if (response != null) {
            try {
                // A JSONException from parseRegister falls through to the what 20 message with
                // empty text.
                LoginMessage result = (LoginMessage) JSONParse.parseRegister(response);
                if (result.getResult()) {
                    // The account given at construction becomes AppConfig.userName; the reply does
                    // not supply the name.
                    AppConfig.gametoken = result.getGametoken();
                    AppConfig.time = result.getTime();
                    AppConfig.uid = result.getUid();
                    AppConfig.userName = account;
                    AppConfig.USERURL = result.getUserurl();
                    AppConfig.ORDERURL = result.getOrderurl();
                    AppConfig.LIBAOURL = result.getLibaourl();
                    AppConfig.SERVICEURL = result.getServiceurl();
                    AppConfig.TUIJIANURL = result.getTuijianurl();
                    AppConfig.VISUALS = result.getVisuals();
                    AppConfig.BIRTHDAY = result.getBirthday();
                    // Fragment仍然存在时保存用户数据
                    if (fragment.hasExist()) {
                        SdkHelper.saveGameUrls(fragment.mActivity, result);
                    }
                    // The status argument is an empty string here. The password saved next is read
                    // from the fragment when the reply arrives, not captured with the request.
                    fragment.wrapaLoginInfo("", result.getMsg(), account, result.getUid(), result.getTime(), result.getGametoken(), AppConfig.Sessid);
                    // 保存账号
                    fragment.mAccountStore.saveAccount(account, JzPhoneRegisterFragment.getPassword(fragment), result.getUid());
                    // 保存用户信息
                    AppConfig.saveMap(account, JzPhoneRegisterFragment.getPassword(fragment), result.getUid());
                    // 发送注册Handler
                    fragment.sendData(4, result, JzPhoneRegisterFragment.getHandler(fragment));
                } else {
                    // A false result forwards the server's message text unchanged.
                    fragment.sendData(20, result.getMsg(), JzPhoneRegisterFragment.getHandler(fragment));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                fragment.sendData(20, "", JzPhoneRegisterFragment.getHandler(fragment));
            }
        } else {
            fragment.sendData(20, "", JzPhoneRegisterFragment.getHandler(fragment));
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // The error code is sent as text, for example code 408 shows "408".
        fragment.sendData(20, code + "", JzPhoneRegisterFragment.getHandler(fragment));
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }
}
