/*
 * Closes the account list popup when the watched view is touched while the popup is showing.
 * Returning false leaves the touch unconsumed, so the view still handles it as usual.
 */
package com.jalrolio.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * PopupWindow销毁TouchListener
 */
class PopupDismissTouchListener implements View.OnTouchListener {
    /**
     * 委托的Fragment
     */
    final JzUserLoginFragment fragment;

    /**
     * 构造方法
     * @param fragment Fragment
     */
    PopupDismissTouchListener(JzUserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.hasExist() && JzUserLoginFragment.getAccountPopup(fragment).isShowing()) {
            JzUserLoginFragment.getAccountPopup(fragment).dismiss();
        }
        return false;
    }
}
