/*
 * Applies the phone registration fragment's results on the handler's thread, switching on what.
 * Case 3 stores the SMS code from a CodeMsg and shows its text, and case 4 finishes a successful
 * registration. Case 19 advances the countdown posted by CountdownTask, and case 20 shows an error
 * text. The countdown state is read and written through the fragment's static accessors.
 */
package com.jalrolio.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalrolio.common.JzApi;
import com.jalrolio.model.LoginMessage;
import com.jalrolio.model.CodeMsg;
import com.jalrolio.utils.SdkHelper;

/**
 * 注册Handler
 */
class PhoneRegisterHandler extends Handler {
    /**
     * 委托的Fragment
     */
    final JzPhoneRegisterFragment fragment;

    /**
     * 构造方法
     * @param fragment Fragment
     */
    PhoneRegisterHandler(JzPhoneRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                CodeMsg result = (CodeMsg) msg.obj;
                JzPhoneRegisterFragment.setSmsCode(fragment, result.getCode());
                fragment.showMsg(result.getMsg());
                break;
            case 4:
                // Case 4 does nothing once hasExist() is false, so a reply that arrives after the
                // screen closed opens no page.
                if (fragment.hasExist()) {
                    LoginMessage loginMessage = (LoginMessage) msg.obj;
                    // 是否有存储权限
                    if (SdkHelper.hasStoragePermission(fragment.mActivity)) {
                        JzApi.saveUserToSd(fragment.mActivity);
                    }
                    // At most one follow-up page opens: valid first, and authentication only when
                    // valid is empty.
                    if (!TextUtils.isEmpty(loginMessage.getValid())) {
                        fragment.turnToIntent(loginMessage.getValid(), "");
                    } else if (!TextUtils.isEmpty(loginMessage.getAuthentication())) {
                        fragment.turnToIntent(loginMessage.getAuthentication(), "AUTHENTICATION");
                    }
                    fragment.mActivity.finish();
                }
                break;
            case 19:
                // With the count at 0 the button shows 60, and at 59 it shows 1. At 60 the button
                // becomes clickable again and its text is emptied. Counting is cleared, which ends
                // CountdownTask's loop, and the count is reset to 0.
                if (60 - JzPhoneRegisterFragment.getSeconds(fragment) == 0) {
                    JzPhoneRegisterFragment.getCodeButton(fragment).setClickable(true);
                    JzPhoneRegisterFragment.setCounting(fragment, false);
                    JzPhoneRegisterFragment.getCodeButton(fragment).setText("");
                    JzPhoneRegisterFragment.setSeconds(fragment, 0);
                } else {
                    JzPhoneRegisterFragment.getCodeButton(fragment).setText((60 - JzPhoneRegisterFragment.getSeconds(fragment)) + "");
                }
                // This increment runs on every tick, including right after the reset to 0.
                JzPhoneRegisterFragment.setSeconds(fragment, JzPhoneRegisterFragment.getSeconds(fragment) + 1);
                break;
            case 20:
                fragment.showMsg((String) msg.obj);
                break;
        }
    }
}
