// Stand-in for the analytics SDK: it records the calls it gets for the demo and the tests.
package com.bytedance.applog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameReportHelper {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void onEventRegister(String method, boolean isSuccess) {
        EVENTS.add("register:" + method + ":" + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
            String currency, boolean isSuccess, int amount) {
        EVENTS.add("purchase:" + name + ":" + amount + ":" + channel);
    }
}
