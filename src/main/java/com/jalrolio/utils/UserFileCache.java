/*
 * Keeps a Base64-encoded user record in a hidden file at the root of external storage. writeCache
 * builds or takes a record and overwrites the file. readCache decodes it, and getUserMap splits it
 * into one entry per '#'-terminated record. isCacheUsable gates use of the file on storage
 * permission, age and readability. The path lives in static fields set by the constructor, so the
 * static isCacheExpired depends on an instance having been created.
 */
package com.jalrolio.utils;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class UserFileCache {
    private static String cacheDir = "";
    private static String cacheFileName = "";
    private File cacheDirFile;
    private File cacheFile;

    public UserFileCache() {
        cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        cacheFileName = "/.jzuserinfo";
        cacheDirFile = new File(cacheDir);
        cacheFile = new File(cacheDir + cacheFileName);
    }

    /**
     * Opening the stream confirms the file is readable. The file counts as expired when it was
     * last modified more than DateUtils.WEEK_IN_MILLIS ago. A missing or unreadable file returns
     * false.
     */
    public static boolean isCacheExpired() {
        File file = new File(cacheDir + cacheFileName);
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                if (System.currentTimeMillis() - file.lastModified() > DateUtils.WEEK_IN_MILLIS) {
                    return true;
                } else {
                    return false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public String readCache() {
        String content = "";
        // Lines are joined without their line breaks before decoding. Any failure, including a
        // missing file, yields null rather than an empty string.
        try (FileInputStream in = new FileInputStream(cacheFile)) {
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer strBuffer = new StringBuffer();
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                strBuffer.append(line);
            }
            content = strBuffer.toString();
            content = Base64Codec.decode(content);
            bufferedReader.close();
            inputStreamReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            content = null;
        }

        return content;
    }

    public void writeCache(String type, String uid, String user, String utsChain) {
        // An empty utsChain is built from the parts, each of which must be non-empty: type "1",
        // uid "42" and user "bob" give "1:42:bob#". A non-empty utsChain is encoded and written as
        // passed.
        if ("".equals(utsChain)) {
            if ("".equals(type) || "".equals(uid)) {
                return;
            }
            if ("".equals(user)) {
                return;
            }

            utsChain = type + ":" + uid + ":" + user + "#";
        }
        utsChain = Base64Codec.encode(utsChain.getBytes());

        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdirs();
        }

        File fileCache = new File(cacheDir + cacheFileName);
        // FileOutputStream truncates the file, so each write replaces the whole record.
        try (FileOutputStream fos = new FileOutputStream(fileCache)) {
            fos.write(utsChain.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isCacheUsable(Context ctx) {
        String content = null;
        // A null context skips the permission check.
        if (ctx != null && !SdkHelper.hasStoragePermission(ctx)) {
            return false;
        }
        if (isCacheExpired()) {     //缓存中的内容过期
            Log.i("", "");
            return false;
        }

        if (cacheFile.exists()) {      //缓存没过期且文件存在
            content = readCache();
        }

        // A file that exists but cannot be read or decoded is deleted, so the next call finds no
        // file.
        if (cacheFile.exists() && content != null) {
            return true;
        } else if (cacheFile.exists() && content == null) {
            cacheFile.delete();
        }
        return false;
    }

    public Map getUserMap() {
        Map map = new HashMap();
        try {
            String content = readCache();
            // A null from readCache throws here and leaves the map empty. Trailing empty parts are
            // dropped, so "1:42:bob#2:7:amy#" maps user0 to "1:42:bob" and user1 to "2:7:amy".
            String[] contents = content.split("#");
            for (int i = 0; i < contents.length; i++) {
                map.put("user" + i, contents[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
