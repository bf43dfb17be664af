/*
 * Opens the system app-details settings screen for the held activity's own package through a
 * "package:" URI intent, then finishes that activity.
 */
package com.jalrolio.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsOpener {
	
	public static boolean settingsOpened = false;
	private Activity activity;
	private SettingsCallback callback;

	private void openAppDetails() {

		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + activity.getPackageName()));
		activity.startActivity(intent);
		activity.finish();
		
	}
}
