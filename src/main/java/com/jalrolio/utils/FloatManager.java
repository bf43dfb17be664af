package com.jalrolio.utils;

import android.app.Activity;
import android.view.View;

import com.jalrolio.config.AppConfig;
import com.jalrolio.view.JzFloatView;

/**
 * Keeps the one float window, on the game's activity.
 */
public class FloatManager {

	private static JzFloatView floatView;
	private static Activity owner;

	public static void showFloat(Activity activity) {
		if (floatView != null && owner != activity) {
			floatView.destroy();
			floatView = null;
		}
		if (floatView == null) {
			owner = activity;
			floatView = new JzFloatView(activity);
			// created hidden, so that show() starts its half-hide timer
			floatView.setVisibility(View.GONE);
		}
		floatView.show();
	}

	public static void hideFloat() {
		if (floatView != null) {
			floatView.hide();
		}
	}

	public static void destroyFloat() {
		if (floatView != null) {
			floatView.destroy();
			floatView = null;
		}
		AppConfig.isShow = false;
	}
}
