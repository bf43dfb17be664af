/*
 * Fills the login form from the account list. The tapped row's position indexes three parallel
 * lists on the fragment (names, passwords, uids), so those lists must keep the same length and
 * order. The chosen uid is written into the shared AppConfig.uid.
 */
package com.jalrolio.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.jalrolio.config.AppConfig;

/**
 * 账号列表子项点击监听
 */
class AccountItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * 委托的Fragment
     */
    final JzUserLoginFragment fragment;

    /**
     * 构造方法
     * @param fragment Fragment
     */
    AccountItemClickListener(JzUserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JzUserLoginFragment.getUsernameEdit(fragment).setText(fragment.moreCountList.get(position));
        JzUserLoginFragment.getPasswordEdit(fragment).setText(fragment.morePwdList.get(position));
        AppConfig.uid = fragment.moreUidList.get(position);
        // The popup is dismissed only while hasExist() holds.
        if (fragment.hasExist()) {
            JzUserLoginFragment.getAccountPopup(fragment).dismiss();
        }
    }
}
