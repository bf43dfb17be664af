/*
 * Returns a device IMEI chosen by API level. Below 23 it uses the single TelephonyManager device
 * ID. From 23 to 25 it reads the comma-separated ril.gsm.imei system property by reflection, with
 * per-slot device IDs as fallback. From 26 it asks for the IMEIs of slots 0 and 1. The two newer
 * paths fill a map keyed imei1 and imei2, which pickImei reduces to one string.
 */
package com.jalrolio.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ImeiReader {
	public static String getDeviceId(Context context) {
		// Returns null when the telephony service is unavailable.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			return tm.getDeviceId();
		}
		return null;
	}

	private static String pickImei(Map maps) {
		String imei1 = "";

		if (maps != null) {
			imei1 = (String) maps.get("imei1");
			// An empty or missing first IMEI makes the result empty even if a second exists.
			if (TextUtils.isEmpty(imei1)) {
				// 当imei1为空的时候,就直接返回空.
				return "";
			}
			String imei2 = (String) maps.get("imei2");

			if (imei2 != null) {// 如果第二个手机卡有,则进行判断
				if (imei1.trim().length() == 15 && imei2.trim().length() == 15) {

					Long imei1Long = Long.parseLong(imei1.trim());

					Long imei2Long = Long.parseLong(imei2.trim());

				} else {// 如果第一个手机卡卡不是15位,第二个手机卡是15位,则返回第二个.
					// The second wins only when the first is not 15 characters and the second is;
					// e.g. imei1 "0" with a 15-digit imei2 returns imei2. Otherwise imei1 is
					// returned untrimmed.
					if (imei1.trim().length() != 15
							&& imei2.trim().length() == 15) {
						return imei2;
					}
				}
			}
		}
		return imei1;

	}

	// 23至25版本获取imei的方式.
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.M)
	public static Map getImeisFromSystemProperties(Context mContext) {
		Map maps = new HashMap();

		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		Class<?> c = null;
		try {
			// SystemProperties.get(key, default) returns the "" default for an unset property.
			c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			String imeis = (String) (get.invoke(null, "ril.gsm.imei", ""));
			String meid = (String) (get.invoke(null, "ril.cdma.meid", ""));
			maps.put("meid", meid);
			if (!TextUtils.isEmpty(imeis)) {
				// Only the first two entries are kept; with one entry, slot 1's device ID fills
				// imei2.
				String[] imeiArray = imeis.split(",");
				if (imeiArray != null && imeiArray.length > 0) {
					maps.put("imei1", imeiArray[0]);
					if (imeiArray.length > 1) {
						maps.put("imei2", imeiArray[1]);
					} else {
						maps.put("imei2", tm.getDeviceId(1));
					}
				} else {
					maps.put("imei1", tm.getDeviceId(0));
					maps.put("imei2", tm.getDeviceId(1));
				}
			} else {
				maps.put("imei1", tm.getDeviceId(0));
				maps.put("imei2", tm.getDeviceId(1));
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return maps;

	}

	// 大于等于API26后获取imei1和imei2的方式
	@TargetApi(Build.VERSION_CODES.O)
	public static Map getImeisApi26(Context mContext) {
		Map maps = new HashMap();

		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

		String imei1 = tm.getImei(0); // 第1个IMEI
		String imei2 = tm.getImei(1); // 第2个IMEI
		// When neither slot reports an IMEI, the MEID goes under imei1 and imei2 stays absent.
		if (TextUtils.isEmpty(imei1) && TextUtils.isEmpty(imei2)) {
			// 假如都为空的话,则获取meid
			maps.put("imei1", tm.getMeid());
		} else {
			maps.put("imei1", imei1);
			maps.put("imei2", imei2);
		}

		return maps;
	}

	// 获取手机的imei
	public static String getImei(Context context) {
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {// 如果版本小于23,直接获取deviceId的值
				return getDeviceId(context);
			}
			Map mapResult;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				mapResult = getImeisFromSystemProperties(context);
			} else {
				mapResult = getImeisApi26(context);
			}
			return pickImei(mapResult);
		} catch (Exception e) {
			return "";
		}
	}
}
