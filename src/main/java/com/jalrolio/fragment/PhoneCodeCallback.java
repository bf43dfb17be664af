package com.jalrolio.fragment;

import com.jalrolio.model.SmsResponse;
import com.jalrolio.net.HttpCallback;
import com.jalrolio.net.JsonParser;

import org.json.JSONException;

class PhoneCodeCallback extends HttpCallback {
    final JzPhoneRegisterFragment fragment;

    PhoneCodeCallback(JzPhoneRegisterFragment fragment) {
        this.fragment = fragment;
    }

    public void handleResponse(String response) {
        if (response != null) {
            try {
                SmsResponse result = (SmsResponse) JsonParser.parseSmsResponse(response);
                if (result.getResult()) {
                    fragment.sendData(3, result, JzPhoneRegisterFragment.getHandler(fragment));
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
        fragment.sendData(20, "", JzPhoneRegisterFragment.getHandler(fragment));
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }
}
