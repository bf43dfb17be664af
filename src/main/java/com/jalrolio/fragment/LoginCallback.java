/*
 * Handles the reply to a username/password login for the login fragment. On a true result, it
 * copies the session and the server's URLs into static AppConfig fields and saves the name,
 * password and uid to the account store and AppConfig.saveMap. It then reports success through
 * wrapaLoginInfo and posts what 5 with the message. A false result posts what 20 with the server
 * text. A null body or bad JSON also reports a "fail" status and posts what 20 with empty text. A
 * transport failure posts what 20 with the error code.
 */
package com.jalrolio.fragment;

import com.jalrolio.common.JzApi;
import com.jalrolio.config.AppConfig;
import com.jalrolio.model.LoginMessage;
import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;
import com.jalrolio.utils.SdkHelper;

import org.json.JSONException;

class LoginCallback extends CallBackString {
    final JzUserLoginFragment fragment;
    /**
     * The credentials are captured when the request is made, so later edits to the form do not
     * change what is saved on success.
     */
    private final String username;
    private final String password;

    LoginCallback(JzUserLoginFragment fragment, String username, String password) {
        this.fragment = fragment;
        this.username = username;
        this.password = password;
    }

    public void handleResponse(String response) {
        if (response != null) {
            try {
                LoginMessage gameUserInfo = (LoginMessage) JSONParse.parseRegister(response);
                if (gameUserInfo.getResult()) {
                    AppConfig.gametoken = gameUserInfo.getGametoken();
                    AppConfig.time = gameUserInfo.getTime();
                    AppConfig.uid = gameUserInfo.getUid();
                    AppConfig.userName = username;
                    AppConfig.USERURL = gameUserInfo.getUserurl();
                    AppConfig.ORDERURL = gameUserInfo.getOrderurl();
                    AppConfig.LIBAOURL = gameUserInfo.getLibaourl();
                    AppConfig.SERVICEURL = gameUserInfo.getServiceurl();
                    AppConfig.TUIJIANURL = gameUserInfo.getTuijianurl();
                    AppConfig.VISUALS = gameUserInfo.getVisuals();
                    AppConfig.BIRTHDAY = gameUserInfo.getBirthday();
                    // The saved password is the one that was sent; the reply does not supply it.
                    fragment.mAccountStore.saveAccount(username, password, gameUserInfo.getUid());
                    AppConfig.saveMap(username, password, gameUserInfo.getUid());
                    fragment.wrapaLoginInfo("success", gameUserInfo.getMsg(), username, gameUserInfo.getUid(), gameUserInfo.getTime(), gameUserInfo.getGametoken(), AppConfig.Sessid);
                    // Only the URL save and the storage copy depend on hasExist(). The static
                    // fields and the account store are updated, and what 5 is posted, either way.
                    if (fragment.hasExist()) {
                        SdkHelper.saveGameUrls(fragment.mActivity, gameUserInfo);
                        // 是否有存储权限
                        if (SdkHelper.hasStoragePermission(fragment.mActivity)) {
                            JzApi.saveUserToSd(fragment.mActivity);
                        }
                    }
                    fragment.sendData(5, gameUserInfo, JzUserLoginFragment.getHandler(fragment));
                } else {
                    // A rejected login forwards the server's message and leaves the AppConfig
                    // fields unchanged.
                    fragment.sendData(20, gameUserInfo.getMsg(), JzUserLoginFragment.getHandler(fragment));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                fragment.wrapaLoginInfo("fail", "", "", "", "", "", "");
                fragment.sendData(20, "", JzUserLoginFragment.getHandler(fragment));
            }
        } else {
            fragment.wrapaLoginInfo("fail", "", "", "", "", "", "");
            fragment.sendData(20, "", JzUserLoginFragment.getHandler(fragment));
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // The code's decimal text is what UserLoginHandler shows, for example "-1" for code -1.
        fragment.sendData(20, code + "", JzUserLoginFragment.getHandler(fragment));
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }
}
