/*
 * Turns messages from the registration flow into UI actions on the handler's thread. What 3 shows
 * the text of a Msg, what 20 shows a plain string, and what 4 completes registration. Any other
 * code is ignored.
 */
package com.jalrolio.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalrolio.common.JzApi;
import com.jalrolio.model.LoginMessage;
import com.jalrolio.model.Msg;
import com.jalrolio.utils.SdkHelper;

class RegisterHandler extends Handler {

    final JzUserRegisterFragment registerFragment;

    RegisterHandler(JzUserRegisterFragment jzUserRegisterFragment) {
        super();
        registerFragment = jzUserRegisterFragment;
    }

    @Override
    public void handleMessage(Message message) {
        String msg;
        switch (message.what) {
            case 3: {
                Msg loginresult = (Msg) message.obj;
                msg = loginresult.getMsg();
                registerFragment.showMsg(msg);
                break;
            }
            case 20:
                registerFragment.showMsg((String) message.obj);
                break;
            // For what 4 the object must be a LoginMessage, and nothing happens unless hasExist is
            // true. The user is written to storage only when storage permission is held. At most
            // one follow-up screen is opened, with valid taking priority over authentication, and
            // the activity is then finished.
            case 4:
                if (registerFragment.hasExist()) {
                    LoginMessage userInfo = (LoginMessage) message.obj;
                    if (SdkHelper.hasStoragePermission(registerFragment.mActivity)) {
                        JzApi.saveUserToSd(registerFragment.mActivity);
                    }

                    if (!TextUtils.isEmpty(userInfo.getValid())) {
                        registerFragment.turnToIntent(userInfo.getValid(), "");
                    }else if (!TextUtils.isEmpty(userInfo.getAuthentication())) {
                        registerFragment.turnToIntent(userInfo.getAuthentication(), "AUTHENTICATION");
                    }
                    registerFragment.mActivity.finish();
                }
                break;
            default:
                break;
        }
    }
}
