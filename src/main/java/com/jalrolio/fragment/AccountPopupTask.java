/*
 * Timer task that, on each run, posts a message with what code 14 to the login fragment's handler,
 * so the work runs on that handler's thread.
 */
package com.jalrolio.fragment;

import android.os.Message;

import java.util.TimerTask;

class AccountPopupTask extends TimerTask {

    final JzUserLoginFragment loginFragment;

    private AccountPopupTask(JzUserLoginFragment fragment) {
        super();
        loginFragment = fragment;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 14;
        JzUserLoginFragment.getHandler(loginFragment).sendMessage(message);
    }
}
