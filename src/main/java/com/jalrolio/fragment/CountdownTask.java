/*
 * Drives the SMS countdown from a background thread. While the fragment's counting flag is set, it
 * posts what 19 to the fragment's handler about every 900 ms. PhoneRegisterHandler updates the
 * button and clears the flag, which ends this loop.
 */
package com.jalrolio.fragment;

/**
 * 短信倒计时Task
 */
class CountdownTask implements Runnable {
    /**
     * 委托的Fragment
     */
    final JzPhoneRegisterFragment fragment;

    /**
     * 构造方法
     * @param fragment Fragment
     */
    CountdownTask(JzPhoneRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // 计时
        while (JzPhoneRegisterFragment.isCounting(fragment)) {
            // 发送倒计时Handler
            JzPhoneRegisterFragment.getHandler(fragment).sendEmptyMessage(19);
            try {
                // 延迟0.9秒
                Thread.sleep(900);
            } catch (InterruptedException e) {
                // An interrupt only cuts one sleep short; the loop goes on until the flag is
                // cleared.
                e.printStackTrace();
            }
        }
    }
}
