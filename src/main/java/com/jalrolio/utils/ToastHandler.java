/*
 * Handler on the given looper that, for any message, shows a short "screenshot saved to album"
 * toast when SaveScreenshotUtils.activity is set.
 */
package com.jalrolio.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * 
 * <p>功能描述：弹出Toast</p>
 */
class ToastHandler extends Handler {

	ToastHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		if (SaveScreenshotUtils.activity != null)
			Toast.makeText(SaveScreenshotUtils.activity,
					"游客账号已截图保存到相册", Toast.LENGTH_SHORT).show();
	}

}
