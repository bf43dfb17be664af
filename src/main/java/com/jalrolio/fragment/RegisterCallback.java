/*
 * Handles the HTTP reply to an account registration by parsing the body as a LoginMessage. On
 * success it copies the session values and URLs into AppConfig's static fields and records the
 * account and password in the fragment's account store and in AppConfig's map. It then sends what
 * code 4, with the parsed message, to the fragment's handler. A server rejection, a JSON parse
 * error, a null body or a transport failure sends what code 20 with a text message instead.
 * onResponse and onFailure are the entry points, and handleResponse does the work.
 */
package com.jalrolio.fragment;

import com.jalrolio.config.AppConfig;
import com.jalrolio.model.LoginMessage;
import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;
import com.jalrolio.utils.SdkHelper;

import org.json.JSONException;

class RegisterCallback extends CallBackString {

    private final String account;
    private final String password;
    final JzUserRegisterFragment fragment;

    RegisterCallback(JzUserRegisterFragment fragment, String account, String password) {
        super();
        this.fragment = fragment;
        this.account = account;
        this.password = password;
    }

    public void handleResponse(String response) {
        if (response != null) {
            try {
                LoginMessage info = (LoginMessage) JSONParse.parseRegister(response);
                if (info.isResult()) {
                    AppConfig.gametoken = info.getGametoken();
                    AppConfig.time = info.getTime();
                    AppConfig.uid = info.getUid();
                    AppConfig.userName = account;
                    AppConfig.USERURL = info.getUserurl();
                    AppConfig.ORDERURL = info.getOrderurl();
                    AppConfig.LIBAOURL = info.getLibaourl();
                    AppConfig.SERVICEURL = info.getServiceurl();
                    AppConfig.TUIJIANURL = info.getTuijianurl();
                    AppConfig.IS_MOBILE = info.getIs_mobile();
                    AppConfig.VISUALS = info.getVisuals();

                    // Game URLs are saved only when hasExist is true, because the save uses the
                    // fragment's activity.
                    if (fragment.hasExist()) {
                        SdkHelper.saveGameUrls(fragment.mActivity, info);
                    }
                    fragment.wrapaLoginInfo("success", info.getMsg(), account, info.getUid(), info.getTime(),
                            info.getGametoken(), AppConfig.Sessid);
                    // The password is stored together with the uid the server returned, in both
                    // the account store and AppConfig's map.
                    fragment.mAccountStore.saveAccount(account, password, info.getUid());
                    AppConfig.saveMap(account, password, info.getUid());

                    // Sent last, after every global and stored account is written, so the
                    // handler's what 4 branch sees the finished state.
                    fragment.sendData(4, info, JzUserRegisterFragment.getHandler(fragment));
                } else {
                    // A rejected registration shows the server's own msg text.
                    fragment.sendData(20, info.getMsg(), JzUserRegisterFragment.getHandler(fragment));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                fragment.sendData(20, "网络连接失败，请检查您的网络连接!", JzUserRegisterFragment.getHandler(fragment));
            }
        } else
            fragment.sendData(20, "网络连接失败，请检查您的网络连接!", JzUserRegisterFragment.getHandler(fragment));

    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // The error code is appended to the network failure text, so code 500 gives that message
        // ending in 500.
        fragment.sendData(20, "网络连接失败，请检查您的网络连接!" + errorCode, JzUserRegisterFragment.getHandler(fragment));
    }

    @Override
    public void onResponse(String result) {
        handleResponse(result);
    }
}
