package com.jalrolio.fragment;

import com.jalrolio.global.GlobalConfig;
import com.jalrolio.model.GameUserInfo;
import com.jalrolio.net.HttpCallback;
import com.jalrolio.net.JsonParser;
import com.jalrolio.utils.SdkHelper;

import org.json.JSONException;

/**
 * Handles the register reply. Success is posted to the fragment's handler as message 4 with the
 * user info. A refusal or a network failure is posted as message 20 with text to show.
 */
class RegisterCallback extends HttpCallback {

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
                GameUserInfo info = (GameUserInfo) JsonParser.parseRegister(response);
                if (info.isResult()) {
                    // Global session fields are filled from the reply. The user name is the
                    // account that was typed, not a value from the server.
                    GlobalConfig.gameToken = info.getGametoken();
                    GlobalConfig.loginTime = info.getTime();
                    GlobalConfig.uid = info.getUid();
                    GlobalConfig.userName = account;
                    GlobalConfig.userUrl = info.getUserurl();
                    GlobalConfig.orderUrl = info.getOrderurl();
                    GlobalConfig.libaoUrl = info.getLibaourl();
                    GlobalConfig.serviceUrl = info.getServiceurl();
                    GlobalConfig.tuijianUrl = info.getTuijianurl();
                    GlobalConfig.isMobile = info.getIsMobile();
                    GlobalConfig.visuals = info.getVisuals();

                    // Saving the game URLs needs the activity, so it is skipped when the fragment
                    // is detached. The login result, account save and message 4 still go out.
                    if (fragment.isAttached()) {
                        SdkHelper.saveGameUrls(fragment.activity, info);
                    }
                    fragment.onLoginResult("success", info.getMsg(), account, info.getUid(), info.getTime(),
                            info.getGametoken(), GlobalConfig.loginExtra);
                    fragment.accountDb.saveAccount(account, password, info.getUid());
                    GlobalConfig.setCurrentAccount(account, password, info.getUid());

                    // Sent last, after the account is stored. Its handler may finish the activity.
                    fragment.sendResult(4, info, JzUserRegisterFragment.getHandler(fragment));
                } else {
                    fragment.sendResult(20, info.getMsg(), JzUserRegisterFragment.getHandler(fragment));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else
            fragment.sendResult(20, "网络连接失败，请检查您的网络连接!", JzUserRegisterFragment.getHandler(fragment));

    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // Transport failure. The error code is appended directly to the same text used for a null
        // response.
        fragment.sendResult(20, "网络连接失败，请检查您的网络连接!" + errorCode, JzUserRegisterFragment.getHandler(fragment));
    }

    @Override
    public void onResponse(Object result) {
        // The result is taken to be the raw response string. A null value is reported as a network
        // failure.
        handleResponse((String) result);
    }
}
