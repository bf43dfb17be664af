package com.jalrolio.fragment;

import com.jalrolio.common.JzApi;
import com.jalrolio.core.GlobalConfig;
import com.jalrolio.model.GameUserInfo;
import com.jalrolio.net.HttpCallback;
import com.jalrolio.net.JsonParser;
import com.jalrolio.utils.SdkHelper;

import org.json.JSONException;

class LoginCallback extends HttpCallback {
    final JzUserLoginFragment fragment;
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
                GameUserInfo gameUserInfo = (GameUserInfo) JsonParser.parseUserInfo(response);
                if (gameUserInfo.getResult()) {
                    GlobalConfig.gameToken = gameUserInfo.getGametoken();
                    GlobalConfig.time = gameUserInfo.getTime();
                    GlobalConfig.uid = gameUserInfo.getUid();
                    GlobalConfig.userName = username;
                    GlobalConfig.userUrl = gameUserInfo.getUserurl();
                    GlobalConfig.orderUrl = gameUserInfo.getOrderurl();
                    GlobalConfig.libaoUrl = gameUserInfo.getLibaourl();
                    GlobalConfig.serviceUrl = gameUserInfo.getServiceurl();
                    GlobalConfig.tuijianUrl = gameUserInfo.getTuijianurl();
                    GlobalConfig.visuals = gameUserInfo.getVisuals();
                    GlobalConfig.birthday = gameUserInfo.getBirthday();
                    fragment.mSeference.saveAccount(username, password, gameUserInfo.getUid());
                    GlobalConfig.saveMap(username, password, gameUserInfo.getUid());
                    fragment.wrapaLoginInfo("success", gameUserInfo.getMsg(), username, gameUserInfo.getUid(), gameUserInfo.getTime(), gameUserInfo.getGametoken(), GlobalConfig.sessId);
                    if (fragment.hasExist()) {
                        SdkHelper.saveGameUrls(fragment.mActivity, gameUserInfo);
                        // 是否有存储权限
                        if (SdkHelper.hasStoragePermission(fragment.mActivity)) {
                            JzApi.saveUserToSd(fragment.mActivity);
                        }
                    }
                    fragment.sendData(5, gameUserInfo, JzUserLoginFragment.getHandler(fragment));
                } else {
                    fragment.sendData(20, gameUserInfo.getMsg(), JzUserLoginFragment.getHandler(fragment));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            fragment.wrapaLoginInfo("fail", "", "", "", "", "", "");
            fragment.sendData(20, "", JzUserLoginFragment.getHandler(fragment));
        }
    }

    @Override
    public void onFailure(int code, String message) {
        fragment.sendData(20, code + "", JzUserLoginFragment.getHandler(fragment));
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }
}
