/*
 * Static helpers for the SDK, many of which read or write the shared fields of AppConfig.
 * getChannel resolves the distribution channel from three sources in turn and caches it in
 * AppConfig.ver_id. Server URLs and session values are stored in preference files through
 * AccountStore, and the restore methods copy them back into AppConfig only when the in-memory
 * value is empty. The remaining helpers cover metadata, request signing, permissions, memory and
 * number formatting.
 */
package com.jalrolio.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;

import com.jalrolio.config.AppConfig;
import com.jalrolio.model.LoginMessage;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SdkHelper {

    /**
     * Returns 1 when either argument is null, when the app has no metadata, or when the package
     * lookup fails. A missing key inside existing metadata yields Bundle.getInt's default of 0
     * instead.
     */
    public static int getMetaDataInt(Context context, String name) {
        if (context == null || name == null) {
            return 1;
        } else {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = (info != null ? info.metaData : null);
                return (metaData != null ? metaData.getInt(name) : 1);
            } catch (PackageManager.NameNotFoundException e) {
                return 1;
            }
        }
    }

    /**
     * Throws NullPointerException on null; otherwise it returns the argument unchanged, so it can
     * be used inline.
     */
    public static Object requireNonNull(Object obj) {
        if(obj==null) {
            throw new NullPointerException();
        }
        return obj;
    }

    /**
     * The cached AppConfig.ver_id is returned early only when context is null and the cache is
     * non-empty. Otherwise it tries ChannelReader, then the APK entry name, then the "agent"
     * property in the assets file jz.properties, stopping at the first non-empty result. The
     * result is written to AppConfig.ver_id on every path after the early return. If the property
     * is missing, the returned channel is null.
     */
    public static String getChannel(Context context) {
        if (context == null && !TextUtils.isEmpty(AppConfig.ver_id)) {
            return AppConfig.ver_id;
        } else {
            try {
                // Any exception here, including one from comparing a null result, is caught so
                // that the fallbacks still run.
                String channel = ChannelReader.getChannelOrDefault(context, "", "");
                if (!channel.equals("")) {
                    AppConfig.ver_id = channel;
                    return channel;
                }
            } catch (Exception e) {
            }
            String channel = "";
            String fileName = "jz.properties";

            Properties jzProperties = new Properties();
            channel = readChannelFromApk(context);
            if (!channel.equals("")) {
                AppConfig.ver_id = channel;
                return channel;
            }
            try {
                AssetManager am = context.getAssets();
                InputStream in = am.open(fileName);
                jzProperties.load(in);
                in.close();
                channel = jzProperties.getProperty("agent");
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppConfig.ver_id = channel;
            return channel;
        }
    }

    /**
     * Keys are sorted in their natural order and only the values are concatenated, not the keys,
     * followed by the secret. The concatenation is then MD5-hashed. For example, {b:"2", a:"1"}
     * with secret "s" hashes "12s". Values must be Strings, or the cast throws, and keys must be
     * mutually comparable.
     */
    public static String signParams(Map params, String sdkSecret) {
        Object object[] = params.keySet().toArray();
        Arrays.sort(object);
        StringBuilder stringBuilder = new StringBuilder();
        for (Object key : object) {
            stringBuilder.append((String) params.get(key));
        }
        stringBuilder.append(sdkSecret);
        return Md5Util.md5(stringBuilder.toString());
    }

    /**
     * Stores the URLs from a login response in the "gameuser" preference file. The keys must match
     * those read by restoreUrls and getGameUrl. Any exception, such as one from a null
     * gameLoginInfo, is swallowed.
     */
    public static void saveGameUrls(Context context, LoginMessage gameLoginInfo) {
        try {
            AccountStore accountStore = new AccountStore(context);
            accountStore.savePref("gameuser", "userurl", gameLoginInfo.getUserurl());
            accountStore.savePref("gameuser", "orderurl", gameLoginInfo.getOrderurl());
            accountStore.savePref("gameuser", "liboaurl", gameLoginInfo.getLibaourl());
            accountStore.savePref("gameuser", "serviceurl", gameLoginInfo.getServiceurl());
            accountStore.savePref("gameuser", "", gameLoginInfo.getTuijianurl());
            accountStore.savePref("gameuser", "gameurl", gameLoginInfo.getGameurl());
        } catch (Exception e) {
        }
    }

    /**
     * Reports the system-wide low-memory flag from ActivityManager, not this process's own usage.
     */
    public static boolean isLowMemory(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memoryInfo);
        return memoryInfo.lowMemory;
    }

    /**
     * Scans the APK as a zip archive for the first entry whose name contains "Jzchannel" after
     * position 0, then keeps everything after the first underscore. For example,
     * "META-INF/Jzchannel_abc" yields "abc" and "META-INF/Jzchannel_a_b" yields "a_b". It returns
     * an empty string for a null context, when there is no match or no text follows the
     * underscore, or when the archive cannot be read.
     */
    public static String readChannelFromApk(Context appContext) {
        if (appContext == null) {
            return "";
        }
        String sourceDir = appContext.getApplicationInfo().sourceDir;
        Log.e("", sourceDir);
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.indexOf("Jzchannel") > 0) {
                    ret = entryName;
                    Log.e("", "==>" + ret);
                    break;
                }
            }
        } catch (IOException e) {
            Log.e("", e.getMessage());
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // split drops trailing empty parts, so a name ending in a bare underscore gives one part
        // and the empty result.
        String[] channelInfo = ret.split("_");
        if (channelInfo != null && channelInfo.length >= 2) {
            ret = ret.substring(channelInfo[0].length() + 1);
        } else {
            ret = "";
        }
        return ret;

    }

    /**
     * Reads "version" from the assets file jz.properties; it falls back to "0.0" if the file
     * cannot be opened or parsed, and returns null if the key is missing.
     */
    public static String getSdkVersion(Context context) {
        Properties jzProperties = new Properties();
        String sdkVersion = "";
        String fileName = "jz.properties";
        try {
            AssetManager am = context.getAssets();
            InputStream in = am.open(fileName);
            jzProperties.load(in);
            in.close();
            sdkVersion = jzProperties.getProperty("version");
        } catch (Exception e) {
            e.printStackTrace();
            sdkVersion = "0.0";
        }
        return sdkVersion;
    }


    /**
     * Values already set in memory take precedence; the "game" preference file fills only fields
     * that are empty.
     */
    public static void restoreSession(Context context) {
        AccountStore accountStore = new AccountStore(context);
        if (TextUtils.isEmpty(AppConfig.Sessid)) {
            AppConfig.Sessid = accountStore.readPref("game", "sessid");
        }
        if (TextUtils.isEmpty(AppConfig.Token)) {
            AppConfig.Token = accountStore.readPref("game", "token");
        }
    }


    public static String getGameUrl(Context context) {
        String gameUrl = new AccountStore(context).readPref("gameuser", "gameurl");
        return gameUrl;
    }

    /**
     * Like restoreSession, it fills only empty AppConfig URL fields, using the keys written by
     * saveGameUrls.
     */
    public static void restoreUrls(Context context) {
        AccountStore accountStore = new AccountStore(context);
        if (TextUtils.isEmpty(AppConfig.USERURL)) {
            AppConfig.USERURL = accountStore.readPref("gameuser", "userurl");
        }
        if (TextUtils.isEmpty(AppConfig.ORDERURL)) {
            AppConfig.ORDERURL = accountStore.readPref("gameuser", "orderurl");
        }
        if (TextUtils.isEmpty(AppConfig.LIBAOURL)) {
            AppConfig.LIBAOURL = accountStore.readPref("gameuser", "liboaurl");
        }
        if (TextUtils.isEmpty(AppConfig.SERVICEURL)) {
            AppConfig.SERVICEURL = accountStore.readPref("gameuser", "serviceurl");
        }
        if (TextUtils.isEmpty(AppConfig.TUIJIANURL)) {
            AppConfig.TUIJIANURL = accountStore.readPref("gameuser", "");
        }
    }

    // 获取当前软件的包名；
    public synchronized static String getPackageName(Context context) {
        // synchronized on the class, so concurrent callers are serialized; any lookup failure
        // returns an empty string.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    public static int getTargetSdkVersion(Context ctx) {

        PackageInfo info = null;
        try {

            info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        // Reads the targetSdkVersion declared by this app, which decides below which permission
        // API applies.
        return info.applicationInfo.targetSdkVersion;
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE only and returns false for a null context. Apps targeting
     * below M go through PermissionChecker, which also takes app-op state into account. Newer
     * targets use ContextCompat's runtime-permission check.
     */
    public static boolean hasStoragePermission(Context ctx) {

        if (ctx == null) {
            return false;
        } else if (getTargetSdkVersion(ctx) < Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } else {
            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    // "6.00" -> "6", "6.50" -> "6.5"
    public static String subZeroAndDot(String s) {
        // Trimming happens only when a dot appears after the first character, so "100" keeps its
        // zeros and ".50" is unchanged. The anchored pattern removes every trailing zero, and a
        // dot left at the end is then dropped: "6.0" becomes "6." and then "6".
        if (s != null && s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    // the order is settled: nothing is left to check
    public static void cleanCheckPayData(String billno) {
        // Only a matching bill number is cleared, so a different bill number still held in
        // AppConfig.billno stays set.
        if (billno != null && billno.equals(AppConfig.billno)) {
            AppConfig.billno = "";
        }
    }

}
