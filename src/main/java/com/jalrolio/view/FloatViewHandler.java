/*
 * Handles messages for the floating view: message 100 half-hides the logo by swapping in an
 * edge-side image, dimming the window and collapsing the quick menu. It reads and writes the
 * view's fields directly, and clears mCanHide first, so a repeated message 100 changes nothing
 * until that flag is true again.
 */
package com.jalrolio.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.jalrolio.config.AppConfig;

class FloatViewHandler extends Handler {

	final JzFloatView floatView;
	
	FloatViewHandler(JzFloatView jzFloatView) {
		this.floatView = jzFloatView;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other message codes skip the hide and go only to the base handler.
		if (msg.what == 100) {
			// The cast assumes mContext is an Activity; once it is finishing, no update is made.
			if (floatView.mContext != null
					&& !((Activity) floatView.mContext).isFinishing()) {
				// 悬浮窗logo半隐藏
				if (floatView.mCanHide) {
					floatView.mCanHide = false;
					if (floatView.mIsRight) {
						// Either flag equal to "1" selects the image name ending in "r".
						if (AppConfig.SERVICENEW.equals("1")
								|| AppConfig.LIBAONEW.equals("1")) {
							floatView.mIvFloatLogo
							.setImageResource(AppConfig
									.resourceId(floatView.mContext,"jalrolio_floatrightr", "drawable"));
						} else {
							floatView.mIvFloatLogo
							.setImageResource(AppConfig
									.resourceId(floatView.mContext,"jalrolio_floatright", "drawable"));
						}
					} else {
						if(AppConfig.SERVICENEW.equals("1")
								|| AppConfig.LIBAONEW.equals("1")){
							floatView.mIvFloatLogo
							.setImageResource(AppConfig
									.resourceId(floatView.mContext,"jalrolio_floatleftr", "drawable"));
							}else {
								floatView.mIvFloatLogo
								.setImageResource(AppConfig
										.resourceId(floatView.mContext,"jalrolio_floatleft", "drawable"));
							}
					}
					// The window is set to 70% opacity and the changed params are pushed to the
					// window manager.
					floatView.mWmParams.alpha = 0.7f;
					floatView.mWindowManager.updateViewLayout(floatView,
							floatView.mWmParams);
					floatView.refreshFloatMenu(floatView.mIsRight);
					floatView.mLlFloatMenu.setVisibility(View.GONE); // 收起快捷菜单
				}
			}
		}
		super.handleMessage(msg);
	}
	
}
