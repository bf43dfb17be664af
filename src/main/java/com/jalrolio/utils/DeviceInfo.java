/*
 * Gathers device identifiers and display facts once, in the constructor, into fields that the
 * getters return unchanged. load reads telephony values, OS and model text, a lasting UUID kept in
 * the "device_id.xml" preferences, screen size, a version string and the Wi-Fi IP address. Failed
 * telephony or version lookups leave defaults instead of stopping construction. getUniqueId
 * prefers the installation id and falls back to that UUID.
 */
package com.jalrolio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public class DeviceInfo {
	private String simSerial = "";
	private String androidId = "";
	private String phoneNumber;
	private String deviceId = "";
	private String osVersion;
	private String model;
	private String systemInfo = "";
	private String deviceUuid = null;
	
	private String subscriberId = "";
	private String ipAddress = "";
	
	
	private String installationId = "";
	private String appVersion;
	private String screenSize;

	public DeviceInfo(Context context) {
		this.load(context);
	}
	
	/**
	 * Takes the lowest byte first: 0x0101A8C0 gives 192.168.1.1. The & 0xFF after each shift also
	 * drops the sign bits that >> copies into the top byte.
	 */
	private static String formatIpAddress(int ipAddress) {  
        return (ipAddress & 0xFF) + "."
                + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF)
                + "." + (ipAddress >> 24 & 0xFF);
    }

	private void load(Context context) {
		installationId = InstallationStore.getInstallationId(context);
		
		// Any exception here is swallowed. Fields not reached yet keep their start values, so
		// phoneNumber can stay null while simSerial and subscriberId stay empty.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			phoneNumber = tm.getLine1Number();
			if (TextUtils.isEmpty(phoneNumber)) {
				phoneNumber = "+0000";
			}
			deviceId = ImeiReader.getImei(context);
			// The TelephonyManager id is asked for only when ImeiReader gives null or empty.
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = tm.getDeviceId();
			}

			simSerial = tm.getSimSerialNumber();
			subscriberId = tm.getSubscriberId();
		} catch (Exception e) {
		}

		osVersion = Build.VERSION.RELEASE;
		model = "";
		try {
			// URL-encoding turns spaces into '+', so a model "Pixel 3" becomes "Pixel+3" and
			// systemInfo reads, for example, "9@Pixel+3"; if encoding fails, model stays "".
			model = URLEncoder.encode(Build.MODEL, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		systemInfo = this.osVersion + '@' + this.model;

		androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (deviceUuid == null) {
			final SharedPreferences prefs = context.getSharedPreferences(
					"device_id.xml", Context.MODE_PRIVATE);
			// A UUID saved by an earlier run is reused, so the value outlives restarts.
			deviceUuid = prefs.getString("device_id", null);
			if (deviceUuid == null) {
				UUID uuid;
				// For this one fixed ANDROID_ID value the UUID comes from deviceId instead, or is
				// random when deviceId is null. Name-based UUIDs give the same result for the same
				// input each time.
				if ("9774d56d682e549c".equals(androidId)) {
					if (deviceId != null) {
						try {
							uuid = UUID.nameUUIDFromBytes(deviceId
									.getBytes("utf8"));
						} catch (UnsupportedEncodingException e) {
							throw new RuntimeException(e);
						}
					} else {
						uuid = UUID.randomUUID();
					}
				} else {
					try {
						uuid = UUID.nameUUIDFromBytes(androidId
								.getBytes("utf8"));
					} catch (UnsupportedEncodingException e) {
						throw new RuntimeException(e);
					}
				}
				deviceUuid = uuid.toString();
			}
			// The value is written back on every load, even when it was just read from the
			// preferences.
			prefs.edit().putString("device_id", deviceUuid).commit();
		}

		DisplayMetrics displaysMetrics = new DisplayMetrics();
		// Only an Activity context fills in the metrics; any other context leaves width and height
		// at 0, giving "0*0".
		if (context instanceof Activity) {
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(displaysMetrics);
		}
		int width = displaysMetrics.widthPixels;
		int height = displaysMetrics.heightPixels;

		// Width comes first: a 1080 by 1920 portrait screen gives "1080*1920".
		screenSize = String.valueOf(width) + "*" + String.valueOf(height);

		try {
			appVersion = SdkHelper.getSdkVersion(context);
		} catch (Exception e) {
			e.printStackTrace();
			appVersion = "";
		}
		
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
		// With Wi-Fi off, ipAddress keeps its empty default.
		if(wifiManager.isWifiEnabled()){
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();  
			int ipAddress = wifiInfo.getIpAddress();  
			this.ipAddress = formatIpAddress(ipAddress);
		}
	}
	
	/**
	 * SIM卡的唯一标识
	 */
	public String getSubscriberId(){
		return subscriberId;
	}
	
	/**
	 * 本机的ip地址
	 */
	public String getIpAddress() {
		return this.ipAddress;
	}

	public String getPhoneNumber() {
		return this.phoneNumber;
	}

	public String getSimSerialNumber() {
		return this.simSerial;
	}

	public String getDeviceId() {
		return this.deviceId;
	}

	/**
	 * Falls back to the preference-backed UUID when installationId is empty or null.
	 * TextUtils.equals treats null as unequal to "", so the second test is what catches null.
	 */
	public String getUniqueId() {
		if (TextUtils.equals("", this.installationId)
				|| this.installationId == null) {
			return this.deviceUuid;
		} else {
			return this.installationId;
		}
	}

	public String getSystemInfo() {
		return this.systemInfo;
	}

	public String getOsVersion() {
		return this.osVersion;
	}

	public String getModel() {
		return this.model;
	}

	public String getScreenSize() {
		return this.screenSize;
	}

	public String getAppVersion() {
		return this.appVersion;
	}

	/**
	 * Returns the platform API level, unlike getAppVersion, which returns the SdkHelper value or
	 * "" if that lookup threw.
	 */
	public String getSdkVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}
}
