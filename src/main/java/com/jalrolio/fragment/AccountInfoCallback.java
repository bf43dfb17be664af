/*
 * Turns the server reply to an account request into one message for the login fragment's handler.
 * A parsed LoginMessage with a true result goes out as what 4, carrying the message itself. A
 * false result, bad JSON, a null body or a transport failure goes out as what 20 with a text
 * payload.
 */
package com.jalrolio.fragment;

import com.jalrolio.model.LoginMessage;
import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;

import org.json.JSONException;

class AccountInfoCallback extends CallBackString {
    final JzUserLoginFragment fragment;

    AccountInfoCallback(JzUserLoginFragment fragment) {
        this.fragment = fragment;
    }

    public void handleResponse(String response) {
        if (response != null) {
            try {
                LoginMessage loginMsg = (LoginMessage) JSONParse.parseRegister(response);
                if (loginMsg.getResult()) {
                    fragment.sendData(4, loginMsg, JzUserLoginFragment.getHandler(fragment));
                } else {
                    fragment.sendData(20, loginMsg.getMsg(), JzUserLoginFragment.getHandler(fragment));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                fragment.sendData(20, "", JzUserLoginFragment.getHandler(fragment));
            }
        } else {
            fragment.sendData(20, "", JzUserLoginFragment.getHandler(fragment));
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // The error code is sent as its decimal text, so UserLoginHandler case 20 shows, for
        // example, "404" for code 404.
        fragment.sendData(20, code + "", JzUserLoginFragment.getHandler(fragment));
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }
}
