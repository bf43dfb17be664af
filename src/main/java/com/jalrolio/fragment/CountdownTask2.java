package com.jalrolio.fragment;

import android.os.Message;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread, so it only posts message 14 to the fragment's handler.
 */
class CountdownTask2 extends TimerTask {

    final JzUserLoginFragment loginFragment;

    private CountdownTask2(JzUserLoginFragment loginMobileFragment) {
        super();
        loginFragment = loginMobileFragment;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 14;
        JzUserLoginFragment.getHandler(loginFragment).sendMessage(message);
    }
}
