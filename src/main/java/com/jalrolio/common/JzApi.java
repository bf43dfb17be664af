/*
 * Gives a game static entry points into the SDK: init, login, payment, role reporting, account
 * switching, exit and activity lifecycle hooks. These calls share static state, such as the
 * listeners, the stored context and the checkPay counters and delays. Login and payment store the
 * caller's listener in apiListenerInfo, and handler later forwards results to it and to
 * userlistenerinfo by message code. While AppConfig.billno holds an order, setExtData, payment and
 * onResume schedule checkPay, which asks the server about that order. On a confirmed result it
 * reports the purchase through GameReportHelper and clears the order data. init or initInterface
 * should run first, because checkPay uses the context they store.
 */
package com.jalrolio.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.applog.GameReportHelper;
import com.jalrolio.activity.JzLoginActivity;
import com.jalrolio.config.AppConfig;
import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;
import com.jalrolio.model.PayResult;
import com.jalrolio.model.PaymentInfo;
import com.jalrolio.model.Shareinfo;
import com.jalrolio.push.PushService;
import com.jalrolio.sdk.SdkInitializer;
import com.jalrolio.sdk.JalroLio;
import com.jalrolio.sdk.Loginout;
import com.jalrolio.sdk.PayDataRequest;
import com.jalrolio.utils.FloatManager;
import com.jalrolio.utils.AccountStore;
import com.jalrolio.utils.UserFileCache;
import com.jalrolio.utils.SdkHelper;
import com.jalrolio.view.Exitdialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;

public class JzApi {
    /**
     * Set by login and payment. A code 1 message that arrives before either call meets a null
     * listener, and the outer catch drops the error.
     */
    public static ApiListenerInfo apiListenerInfo;
    public static UserApiListenerInfo userlistenerinfo;
    private static Bitmap bitmap;
    /**
     * Counts answered checks started from onResume; runnable stops rescheduling once this reaches
     * 3.
     */
    public static int checkPay_num = 0;
    /**
     * Counts answered checks started from setExtData; setExtData schedules new checks only while
     * this is below 4.
     */
    public static int RoleinfocheckPay_num = 0;
    public static boolean ischeckPay = false;
    /**
     * Delay in milliseconds before the next setExtData check, grown by 10000 for each check
     * scheduled: 10000, then 20000, then 30000.
     */
    public static long RoleinfocheckPay_time = 10000;
    public static Shareinfo shareinfo;
    public static Timer timer;
    private static Context mContext;
    /**
     * Created when the class loads, so it is bound to the Looper of the thread that first touches
     * JzApi; runnable is posted to it and removed from it.
     */
    private static Handler checkPayHandler = new Handler();
    private static boolean WXSceneTimeline;
    private static Exitdialog exitdialog;
    private static ExitListener mExitListener;
    private static Map<String, Object> map;

    /**
     * Codes 1 and 2 go to apiListenerInfo, 3 goes to userlistenerinfo.onLogout, and 11 and 20 go
     * to the exit listener. Other codes are ignored and every exception is dropped. exit passes
     * this handler to Loginout.ExitLoginout.
     */
    public static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        apiListenerInfo.onSuccess(msg.obj);
                        break;
                    case 2:
                        try {
                            apiListenerInfo.onSuccess(msg.obj);
                        } catch (Exception e) {
                        }
                        break;
                    case 3:
                        try {
                            userlistenerinfo.onLogout(msg.obj);
                        } catch (Exception e) {
                        }

                        break;
                    case 11:
                        mExitListener.ExitSuccess("exit");
                        break;
                    case 20:
                        mExitListener.ExitSuccess("exit");
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Stores the app id, key and context in static fields, then creates SdkInitializer with the
     * channel read by SdkHelper. init below runs the same steps. The catch only prints the stack
     * trace and never calls the listener.
     */
    public static void initInterface(final Context mContext, final int appId,
                                     final String appKey, final InitListener listener) {
        try {
            AppConfig.appId = appId;
            AppConfig.appKey = appKey;
            JzApi.mContext = mContext;
            new SdkInitializer(mContext,
                    SdkHelper.getChannel(mContext), true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void init(final Context mContext, final int appId,
                            String appKey, final InitListener listener) {
        try {
            AppConfig.appId = appId;
            AppConfig.appKey = appKey;
            JzApi.mContext = mContext;
            new SdkInitializer(mContext,
                    SdkHelper.getChannel(mContext), true, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getGcid(Activity context) {
        // Reads the POOLSDK_CHANNEL_ID meta-data twice, once for the log and once for the return
        // value.
        Log.i("jz", "gcid------------" + SdkHelper.getMetaDataInt(context, "POOLSDK_CHANNEL_ID"));
        return SdkHelper.getMetaDataInt(context, "POOLSDK_CHANNEL_ID");
    }

    /**
     * Opens JzLoginActivity after a 500 ms delay posted on a new Handler, so the caller's thread
     * needs a Looper. The id, key and listener are stored only when the delayed task runs, and a
     * failure to start the activity is dropped.
     */
    public static void login(final Activity context, final int appId, final String appKey, final ApiListenerInfo listener) {
        Handler timerhandler = new Handler();
        Runnable runnable1 = new Runnable() {
            @Override
            public void run() {
                try {
                    AppConfig.appId = appId;
                    AppConfig.appKey = appKey;
                    Intent intent = new Intent(context, JzLoginActivity.class);
                    JzApi.apiListenerInfo = listener;
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        };
        timerhandler.postDelayed(runnable1, 500);
    }

    public static void setExtData(Context context, String scene_Id,
                                  String roleId, String roleName, String roleLevel, String zoneId,
                                  String zoneName, String balance, String Vip, String partyName, String roleCTime, String roleLevelMTime) {
        // Role data is sent on every call, whether or not an order is pending.
        sendRoleinfo(context, scene_Id, roleId, roleName, roleLevel, zoneId, zoneName, balance, Vip, partyName, roleCTime, roleLevelMTime);
        Log.i("jz", "额外信息场景" + scene_Id + "角色id" + roleId + "角色名" + roleName + "角色等级" + roleLevel + "服务器id" + zoneId + "服务器名" + zoneName + "游戏币余额" + balance + "帮派" + partyName + "创建时间" + roleCTime + "升级时间" + roleLevelMTime);
        // With an order pending, each call schedules one checkPay with a growing delay: the first
        // waits 10 s, the second 20 s, the third 30 s. Once four checks have been answered, later
        // calls schedule nothing and only reset the delay to 10000.
        if (!TextUtils.isEmpty(AppConfig.billno)) {
            if (RoleinfocheckPay_num < 4) {
                Handler timerhandler = new Handler();
                Runnable runnable1 = new Runnable() {
                    @Override
                    public void run() {
                        checkPay("setExtData");
                    }
                };
                timerhandler.postDelayed(runnable1, RoleinfocheckPay_time);
                RoleinfocheckPay_time = RoleinfocheckPay_time + 10000;
            } else {
                RoleinfocheckPay_time = 10000; //如果重置，回到起点
            }
        }
    }

    public static void payment(final Activity activity,
                               final PaymentInfo payinfo, final ApiListenerInfo listener) {

        // A pending order is checked once before the new payment starts.
        if (!TextUtils.isEmpty(AppConfig.billno)) {
            checkPay("payment");
        }

        try {
            AppConfig.appId = payinfo.getAppid();
            AppConfig.appKey = payinfo.getAppKey();
            // The channel is written into payinfo as its agent before PayDataRequest takes over
            // with the same listener.
            payinfo.setAgent(SdkHelper.getChannel(activity));
            apiListenerInfo = listener;
            PayDataRequest.getInstance(activity, payinfo, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void onCreate(Activity activity) {
        Log.i("jz", "onCreate");
    }

    public static void onStop(Activity activity) {
        Log.i("jz", "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.i("jz", "onDestroy");
    }

    public static void onResume(Activity activity) {
        Log.i("jz", "onResume");

        // Starts PushService once and then clears the flag, so later resumes do not start it again
        // unless the flag is set elsewhere.
        if (AppConfig.showfloat) {
            Intent push = new Intent(activity, PushService.class);
            activity.startService(push);
            AppConfig.showfloat = false;
        }

        if (AppConfig.isShow) {
            FloatManager.showFloat(activity);
        }

        if (!ischeckPay) {//当低于三次成功判断时使用
            if (!TextUtils.isEmpty(AppConfig.billno)) {
                // Removing first keeps at most one pending run when onResume fires repeatedly.
                // While ischeckPay is true, runnable is already cycling and nothing new is posted.
                checkPayHandler.removeCallbacks(runnable);
                checkPayHandler.postDelayed(runnable, 10000);
            }
        }
    }

    public static void onPause(Activity activity) {
        Log.i("jz", "onPause");
        FloatManager.hideFloat();
    }

    public static void onRestart(Activity activity) {
        Log.i("jz", "onRestart");
    }

    public static void onNewIntent(Intent intent) {
        Log.i("jz", "onNewIntent");
    }

    public static void onActivityResult(Activity activity, int requestCode,
                                        int resultCode, Intent data) {
        Log.i("jz", "onActivityResult");
    }


    public static void setUserListener(UserApiListenerInfo listener) {
        userlistenerinfo = listener;
    }

    public static void switchAccount() {
        Log.i("jz", "触发切换账号");
        // Does nothing when no user listener is set. Otherwise it notifies logout directly on the
        // calling thread, bypassing handler.
        if (userlistenerinfo != null) {
            AppConfig.ISACCOUNT = false;
            userlistenerinfo.onLogout("logout");
            AppConfig.isShow = false;
            FloatManager.hideFloat();
        }
    }

    /**
     * Joins every stored account as account:password:uid with # after each entry, so two accounts
     * give "a:p1:1#b:p2:2#". The result goes to UserFileCache. A null list writes nothing, an
     * empty list writes an empty string, and a missing map value becomes the text "null".
     */
    public static void saveUserToSd(Context context) {

        if (context != null) {
            String tempUser = "";
            String tempPwd = "";
            String tempUid = "";

            String userInfo = "";
            List<HashMap<String, String>> allUserList = new ArrayList<HashMap<String, String>>();
            AccountStore accountStore = new AccountStore(context);
            UserFileCache creatFile = new UserFileCache();
            allUserList = accountStore.getAccountList();
            if (allUserList != null) {
                for (int i = 0; i < allUserList.size(); i++) {
                    tempUser = allUserList.get(i).get("account");
                    tempPwd = allUserList.get(i).get("password");
                    tempUid = allUserList.get(i).get("uid");
                    userInfo = userInfo + tempUser + ":" + tempPwd + ":" + tempUid + "#";//表示用户间分割
                }
                creatFile.writeCache("", "", "", userInfo);
            }
        }
    }

    public static void applicationInit(Context context) {
        Log.i("jz", "applicationInit");
    }

    private static void sendRoleinfo(Context context, String scene_Id, String roleId, String roleName, String roleLevel, String zoneId, String zoneName, String balance, String Vip, String partyName, String roleCTime, String roleLevelMTime) {
        try {
            String agent = SdkHelper.getChannel(context);
            // AppConfig.uid is read only after SdkHelper.restoreSession(context) has run.
            SdkHelper.restoreSession(context);
            String uid = AppConfig.uid;
            // Both callbacks are empty and the catch swallows every exception, so the outcome of
            // role reporting never reaches the caller.
            JalroLio.get().startRoleinfo(context, AppConfig.appId, AppConfig.appKey, agent, uid, zoneId, zoneName, roleId, roleName, roleLevel, new CallBackString() {
                @Override
                public void onResponse(String result) {
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                }
            });

        } catch (Exception e) {
        }
    }

    public static void exit(Activity activity, ExitListener exitlistener) {
        Log.i("jz", "---exit--");
        // Stored in the static field because handler reads mExitListener, not this parameter, when
        // code 11 or 20 arrives.
        mExitListener = exitlistener;
        exitdialog = new Exitdialog(activity, AppConfig.resourceId(activity, "jalrolio_MyDialog", "style"),
                new Exitdialog.Exitdialoglistener() {

                    @Override
                    public void onClick(View v) {

                        if (v.getId() == AppConfig.resourceId(activity, "dialog_exit", "id")) {
                            // On exit the listener is reached later through handler; on cancel,
                            // fail is called directly.
                            Loginout.ExitLoginout(activity, handler);  //回调为handler;
                            exitdialog.dismiss();

                        } else if (v.getId() == AppConfig.resourceId(activity, "dialog_cancel", "id")) {
                            exitlistener.fail("fail");
                            exitdialog.dismiss();
                        }

                    }
                });
        exitdialog.show();
    }

    public static String getGameurl(Activity activity) {
        return SdkHelper.getGameUrl(activity);
    }

    /**
     * Checks the pending order every 180000 ms while fewer than three onResume checks have been
     * answered. ischeckPay stays true during the cycle and is cleared once the count reaches 3.
     * The counter rises asynchronously, so a request or two more may go out before it stops.
     */
    static Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (checkPay_num < 3) {
                ischeckPay = true;
                checkPay("onResume");
                checkPayHandler.postDelayed(this, 180000);//三分钟触发一次
            } else {
                ischeckPay = false;
            }
        }
    };

    //二次核实推送自动上报消息SDK
    private static void checkPay(final String fromtype) {
        // Does nothing without a pending order. The counters rise for any non-null response,
        // whatever its content, while failed requests never count toward the limits used by
        // runnable and setExtData.
        if (!TextUtils.isEmpty(AppConfig.billno)) {
            JalroLio.get().checkPay(mContext,
                    AppConfig.appId,
                    AppConfig.appKey,
                    SdkHelper.getChannel(mContext),
                    AppConfig.billno,
                    new CallBackString() {
                        @Override
                        public void onResponse(String result) {
                            if (result != null) {
                                if (fromtype.equals("onResume")) {
                                    checkPay_num++;
                                }
                                if (fromtype.equals("setExtData")) {
                                    RoleinfocheckPay_num++;
                                }
                                try {
                                    PayResult p = (PayResult) JSONParse.parsePayResult(result);
                                    // Only a successful result is reported. payname stays empty
                                    // when the pay type contains neither alipay nor wechat. The
                                    // int cast drops any fraction, so 6.5 becomes 6. A non-numeric
                                    // amount throws NumberFormatException, which this catch does
                                    // not handle, before the order data is cleared.
                                    if (p.getResult()) {
                                        String payname = "";
                                        if (p.getPay_classic().contains("alipay")) {
                                            payname = "支付宝支付";
                                        } else if (p.getPay_classic().contains("wechat")) {
                                            payname = "微信支付";
                                        }
                                        //-----需要的数据 Subject ;  Utils.subZeroAndDot(p.getAmount()) ; payname
                                        GameReportHelper.onEventPurchase(p.getSubject(), p.getSubject(), SdkHelper.subZeroAndDot(p.getAmount()) + "", 1, payname, "RMB", true, (int) Double.parseDouble(SdkHelper.subZeroAndDot(p.getAmount())));//上报消息的SDk(二次确认使用)
                                        SdkHelper.cleanCheckPayData(AppConfig.billno);//清除订单数据
                                        Log.i("kk", "-----ya--shangbao---------" + p.getSubject() + "---------" + SdkHelper.subZeroAndDot(p.getAmount()) + "----------" + payname + "---------" + (int) Double.parseDouble(SdkHelper.subZeroAndDot(p.getAmount())));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                        }
                    });

        }
    }

    public static String getBirthday() {
        return AppConfig.BIRTHDAY;
    }

}
