/*
 * Background timer for auto-login. While the fragment's auto-login flag is set, it posts what 51
 * about every 900 ms. UserLoginHandler counts these ticks; after enough of them it clears the flag
 * and posts what 52, which performs the login.
 */
package com.jalrolio.fragment;

/**
 * 重新登录Task
 */
class LoginRetryTask implements Runnable {
    /**
     * 委托的Fragment
     */
    final JzUserLoginFragment fragment;

    /**
     * 构造方法
     * @param fragment Fragment
     */
    LoginRetryTask(JzUserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        while (JzUserLoginFragment.isAutoLoginRunning(fragment)) {
            // 发送重新尝试Handler
            JzUserLoginFragment.getHandler(fragment).sendEmptyMessage(51);
            try {
                // 延迟0.9秒
                Thread.sleep(900);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
