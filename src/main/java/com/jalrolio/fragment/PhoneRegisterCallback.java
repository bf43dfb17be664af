package com.jalrolio.fragment;

import com.jalrolio.core.GlobalConfig;
import com.jalrolio.model.GameUserInfo;
import com.jalrolio.net.HttpCallback;
import com.jalrolio.net.JsonParser;
import com.jalrolio.utils.SdkHelper;

import org.json.JSONException;

/**
 * 注册HttpCallback
 */
class PhoneRegisterCallback extends HttpCallback {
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
                GameUserInfo result = (GameUserInfo) JsonParser.parseUserInfo(response);
                if (result.getResult()) {
                    GlobalConfig.gameToken = result.getGametoken();
                    GlobalConfig.time = result.getTime();
                    GlobalConfig.uid = result.getUid();
                    GlobalConfig.userName = account;
                    GlobalConfig.userUrl = result.getUserurl();
                    GlobalConfig.orderUrl = result.getOrderurl();
                    GlobalConfig.libaoUrl = result.getLibaourl();
                    GlobalConfig.serviceUrl = result.getServiceurl();
                    GlobalConfig.tuijianUrl = result.getTuijianurl();
                    GlobalConfig.visuals = result.getVisuals();
                    GlobalConfig.birthday = result.getBirthday();
                    // Fragment仍然存在时保存用户数据
                    if (fragment.hasExist()) {
                        SdkHelper.saveGameUrls(fragment.mActivity, result);
                    }
                    fragment.wrapaLoginInfo("", result.getMsg(), account, result.getUid(), result.getTime(), result.getGametoken(), GlobalConfig.sessId);
                    // 保存账号
                    fragment.mSeference.saveAccount(account, JzPhoneRegisterFragment.getPassword(fragment), result.getUid());
                    // 保存用户信息
                    GlobalConfig.saveMap(account, JzPhoneRegisterFragment.getPassword(fragment), result.getUid());
                    // 发送注册Handler
                    fragment.sendData(4, result, JzPhoneRegisterFragment.getHandler(fragment));
                } else {
                    fragment.sendData(20, result.getMsg(), JzPhoneRegisterFragment.getHandler(fragment));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            fragment.sendData(20, "", JzPhoneRegisterFragment.getHandler(fragment));
        }
    }

    @Override
    public void onFailure(int code, String message) {
        fragment.sendData(20, code + "", JzPhoneRegisterFragment.getHandler(fragment));
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }
}
