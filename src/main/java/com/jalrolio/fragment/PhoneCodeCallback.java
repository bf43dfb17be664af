/*
 * Parses the reply to an SMS code request and reports it to the phone registration fragment's
 * handler. A CodeMsg with a true result goes out as what 3, where PhoneRegisterHandler stores its
 * code and shows its text. A false result, bad JSON or a null body goes out as what 20.
 */
package com.jalrolio.fragment;

import com.jalrolio.model.CodeMsg;
import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;

import org.json.JSONException;

class PhoneCodeCallback extends CallBackString {
    final JzPhoneRegisterFragment fragment;

    PhoneCodeCallback(JzPhoneRegisterFragment fragment) {
        this.fragment = fragment;
    }

    public void handleResponse(String response) {
        if (response != null) {
            try {
                CodeMsg result = (CodeMsg) JSONParse.parseRequestSMS(response);
                if (result.getResult()) {
                    fragment.sendData(3, result, JzPhoneRegisterFragment.getHandler(fragment));
                } else {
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
        // A transport failure posts an empty text; the error code is not shown.
        fragment.sendData(20, "", JzPhoneRegisterFragment.getHandler(fragment));
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }
}
