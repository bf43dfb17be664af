/*
 * Applies the login fragment's results and timers on the handler's thread, keyed by what. Case 4
 * fills the form from a returned account, case 5 completes a login, case 14 opens the account
 * popup under the username field, and case 20 shows an error. Cases 51 and 52 form the auto-login
 * countdown that ends in a login call. View and state access goes through the fragment's static
 * accessors, and cases 4, 5, 14 and 20 do nothing once hasExist() is false.
 */
package com.jalrolio.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;

import com.jalrolio.model.LoginMessage;
import com.jalrolio.utils.SaveScreenshotUtils;
import com.jalrolio.utils.SdkHelper;

/**
 * 登录Handler
 */
class UserLoginHandler extends Handler {
    /**
     * 委托的Fragment
     */
    final JzUserLoginFragment fragment;

    /**
     * 构造方法
     * @param fragment Fragment
     */
    UserLoginHandler(JzUserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                if (fragment.hasExist()) {
                    LoginMessage loginMessage = (LoginMessage) msg.obj;
                    JzUserLoginFragment.getUsernameEdit(fragment).setText(loginMessage.getUname());
                    // The returned password is written into the field as given. When storage
                    // permission is granted and the read-only flag is set, TYPE_NULL stops the
                    // soft keyboard from editing it.
                    JzUserLoginFragment.getPasswordEdit(fragment).setText(loginMessage.getPwd());
                    if (SdkHelper.hasStoragePermission(fragment.mActivity)) {
                        if (JzUserLoginFragment.isPasswordReadOnly(fragment)) {
                            JzUserLoginFragment.getPasswordEdit(fragment).setInputType(InputType.TYPE_NULL);
                        }
                        // The screen capture is taken right after the fields are set and saved to
                        // the gallery, but only with storage permission.
                        SaveScreenshotUtils.saveImageToGallery(fragment.mActivity, SaveScreenshotUtils.captureScreen(fragment.mActivity));
                    }
                    fragment.showAutoDialog();
                }
                break;
            case 5:
                if (fragment.hasExist()) {
                    // The loading dialog may be null, so it is dismissed only when present.
                    if (JzUserLoginFragment.getLoadingDialog(fragment) != null) {
                        JzUserLoginFragment.getLoadingDialog(fragment).dismiss();
                    }
                    LoginMessage loginMessage = (LoginMessage) msg.obj;
                    // valid takes priority over authentication, and both are opened with an empty
                    // tag here.
                    if (!TextUtils.isEmpty(loginMessage.getValid())) {
                        fragment.turnToIntent(loginMessage.getValid(), "");
                    } else if (!TextUtils.isEmpty(loginMessage.getAuthentication())) {
                        fragment.turnToIntent(loginMessage.getAuthentication(), "");
                    }
                    if (fragment.mActivity != null) {
                        fragment.mActivity.finish();
                    }
                }
                break;
            case 14:
                if (fragment.hasExist()) {
                    JzUserLoginFragment.getUsernameEdit(fragment).getGlobalVisibleRect(JzUserLoginFragment.getAnchorRect(fragment));
                    // The offsets are the field's bottom-left corner. A rect from (100,200) to
                    // (500,280) has centre (300,240), so xOff = 300-200 = 100 and yOff = 240+40 =
                    // 280.
                    int xOff = JzUserLoginFragment.getAnchorRect(fragment).centerX() - JzUserLoginFragment.getAnchorRect(fragment).width() / 2;
                    int yOff = JzUserLoginFragment.getAnchorRect(fragment).centerY() + JzUserLoginFragment.getAnchorRect(fragment).height() / 2;
                    // NO_GRAVITY makes the offsets window positions, matching the global rect
                    // measured above.
                    JzUserLoginFragment.getAccountPopup(fragment).showAtLocation(JzUserLoginFragment.getPopupParent(fragment), Gravity.NO_GRAVITY, xOff, yOff);
                }
                break;
            case 20:
                if (fragment.hasExist()) {
                    if (JzUserLoginFragment.getLoadingDialog(fragment) != null) {
                        JzUserLoginFragment.getLoadingDialog(fragment).dismiss();
                    }
                    String errorMsg = (String) msg.obj;
                    fragment.showMsg(errorMsg);
                }
                break;
            case 51:
                // If the count starts at 0, ticks at counts 0, 1 and 2 only increment it. At count
                // 3, message 52 is queued and the running flag is cleared, so LoginRetryTask stops
                // posting.
                if (JzUserLoginFragment.getAutoLoginTicks(fragment) > 2) {
                    JzUserLoginFragment.getHandler(fragment).sendEmptyMessage(52);
                    JzUserLoginFragment.setAutoLoginRunning(fragment, false);
                }
                // The count is incremented on every tick, including the one that triggers the
                // login.
                JzUserLoginFragment.setAutoLoginTicks(fragment, JzUserLoginFragment.getAutoLoginTicks(fragment) + 1);
                break;
            case 52:
                // The login uses the trimmed form values present when 52 is handled, and stores
                // them on the fragment before calling login.
                JzUserLoginFragment.setUsername(fragment, JzUserLoginFragment.getUsernameEdit(fragment).getText().toString().trim());
                JzUserLoginFragment.setPassword(fragment, JzUserLoginFragment.getPasswordEdit(fragment).getText().toString().trim());
                JzUserLoginFragment.login(fragment, JzUserLoginFragment.getUsername(fragment), JzUserLoginFragment.getPassword(fragment));
                break;
        }
    }
}
