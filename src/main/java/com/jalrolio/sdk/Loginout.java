/*
 * Logs the user out through JalroLio.startLoginout and reports the outcome to the caller's
 * Handler. A success sends what 11 with the parsed Msg, and every failure sends what 20 with a
 * String. On success it clears sessid and token in the "game" preferences through a static
 * AccountStore. It builds no request of its own; the app id and key come from AppConfig.
 */
package com.jalrolio.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalrolio.config.AppConfig;
import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;
import com.jalrolio.model.Msg;
import com.jalrolio.utils.AccountStore;
import com.jalrolio.utils.SdkHelper;

public class Loginout {
    /**
     * Static and shared by all calls, replaced on each successful ExitLoginout. The response
     * callback reads it later, when the reply arrives.
     */
    private static AccountStore accountStore;

    public static void ExitLoginout(Context context, final Handler handler) {

        String ver_id = "";
        try {

            // If getChannel throws, ver_id stays empty and the logout request is still sent.
            ver_id = SdkHelper.getChannel(context);
            // This line is skipped if getChannel throws. The static accountStore then keeps whatever an
            // earlier call set.
            accountStore = new AccountStore(context);

        } catch (Exception e) {
        }

        // appId and appKey are read from AppConfig at call time.
        JalroLio.get().startLoginout(context, AppConfig.appId, AppConfig.appKey,
                ver_id,
                new CallBackString() {
                    @Override
                    public void onResponse(String result) {
                        if (result != null) {
                            Msg msg = null;
                            // If parsing throws, including when accountStore is null, the exception
                            // is printed and reported as a network failure.
                            try {
                                msg = (Msg) JSONParse.parseLoginout(result);
                                // A parsed reply that reports failure sends the server's own
                                // message text with what 20 and keeps the stored session.
                                if (msg.getResult()) {
                                    // Only the saved preference values are emptied; the in-memory
                                    // AppConfig.Sessid and AppConfig.Token are not changed here.
                                    accountStore
                                            .savePref("game", "sessid", "");
                                    accountStore
                                            .savePref("game", "token", "");
                                    // what 11 carries the whole Msg object, so the handler must
                                    // cast obj to Msg for this code and to String for 20.
                                    sendData(11, msg, handler);

                                } else {
                                    sendData(20, msg.getMsg(), handler);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                sendData(20, "网络连接失败，请检查您的网络连接!", handler);
                            }
                        } else {
                            // A null reply is treated the same as a transport failure.
                            sendData(20, "网络连接失败，请检查您的网络连接!", handler);
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        sendData(20, "网络连接失败，请检查您的网络连接!", handler);
                    }
                });

    }


    /**
     * obtainMessage ties the Message to mhandler, and sendToTarget then queues it on that handler.
     */
    public static void sendData(int requestCode, Object obj, Handler mhandler) {
        Message msg = mhandler.obtainMessage();
        msg.what = requestCode;
        msg.obj = obj;
        msg.sendToTarget();
    }

}
