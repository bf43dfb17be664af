/*
 * Checks Build constants for text that emulator images commonly carry; it keeps no state and never
 * reads the Context it is given.
 */
package com.jalrolio.utils;

import android.content.Context;
import android.os.Build;

public class InspectSimulator {

	/**
	 * True when the build properties name an emulator image.
	 */
	public static boolean isSimulator(Context context) {
		// Any one match is enough, except that brand and device count only when both start with
		// "generic".
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("unknown")
				|| Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
				|| Build.MANUFACTURER.contains("Genymotion") || "google_sdk".equals(Build.PRODUCT)
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
	}
}
