// Stand-in for the analytics SDK: it records the calls it gets for the demo and the tests.
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    private static volatile InitConfig initConfig;
    private static volatile boolean enableLog;

    public static void init(Context context, InitConfig config) {
        initConfig = config;
    }

    public static InitConfig getInitConfig() {
        return initConfig;
    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }
}
