/*
 * Drives the SDK's account login screen. It fills the name and password fields from a saved
 * account, from a cached user file, or from a new visitor registration. It then either logs in
 * after a short countdown dialog or waits for the user to act. Network callbacks from startLogon
 * and startRegister pass their results to the handler, which does the UI work: filling fields
 * after a registration, opening the next screen and finishing the activity after a login, showing
 * errors, and placing the saved-account popup. The countdown is a background thread that posts
 * ticks to the same handler and shares autoLoginRunning and autoLoginTicks with it.
 */
package com.jalrolio.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.applog.GameReportHelper;
import com.jalrolio.activity.JzUserinfoActivity;
import com.jalrolio.common.JzApi;
import com.jalrolio.config.AppConfig;
import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;
import com.jalrolio.model.LoginMessage;
import com.jalrolio.sdk.JalroLio;
import com.jalrolio.utils.SaveScreenshotUtils;
import com.jalrolio.utils.SdkHelper;
import com.jalrolio.view.AutoLoginDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

import static com.jalrolio.config.AppConfig.*;

public class JzUserLoginFragment extends JzBaseFragment implements
        View.OnClickListener {
    /**
     * Created on the first showAutoDialog call and reused after that. Both LOGIN_SUCCESS and
     * FLAG_FAIL dismiss it, so a finished login attempt never leaves it on screen.
     */
    private AutoLoginDialog mAutodialog;
    private String path = "";
    private EditText mNameEt, mPasswordEt;
    private Button mBlogin, mBphoneregister, mBuserregister;
    private ImageView mIuserlist;
    private LinearLayout mLinearUl;
    private TextView mForgetpassword;
    private String username = "";
    private String pwd;
    /**
     * Screen rectangle of the name field. inipopWindow sets it before each popup is scheduled, and
     * FLAG_SHOW_POPWINDOW reads it to place the popup.
     */
    private Rect mRectSrc;


    private Timer timer;
    private PopupWindow popupWindow;
    /**
     * The countdown thread keeps posting ticks while this is true. Either the third tick or the
     * dialog's cancel button clears it.
     */
    private boolean autoLoginRunning = true;
    /**
     * Starts at 1, so the check autoLoginTicks > 2 first passes on the third tick.
     */
    private int autoLoginTicks = 1;
    private final int FLAG_AUTO_LOGIN = 51;
    private final int FLAG_AUTO_LOGIN_HTTP = 52;
    /**
     * These three lists are parallel: index i of each list holds the account name, password and
     * uid of one entry. The popup's adapter shows moreCountList, and a click reads the same index
     * from all three lists.
     */
    List<String> moreCountList = new ArrayList<String>();
    List<String> morePwdList = new ArrayList<String>();
    List<String> moreUidList = new ArrayList<String>();
    List<HashMap<String, String>> contentList = new ArrayList<HashMap<String, String>>();
    /**
     * Set only on the visitor-registration paths in initView. When storage permission is held,
     * REGISTER_SUCCESS then makes the password field take no typed input.
     */
    private boolean isVisitor = false;
    /**
     * Every UI step runs here on the main thread. Network callbacks reach it through sendData, the
     * countdown thread through sendEmptyMessage, and the popup timer through ShowPopupTask.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REGISTER_SUCCESS:
                    // Reports a visitor registration event to the app log. It is sent before the
                    // hasExist check, so it is reported even if the screen is already gone.
                    GameReportHelper.onEventRegister("visitor",true);
                    if (hasExist()) {
                        LoginMessage loginMessage = (LoginMessage) msg.obj;
                        mNameEt.setText(loginMessage.getUname());
                        mPasswordEt.setText(loginMessage.getPwd());
                        // The screen capture happens after the new name and password have been put
                        // into the fields. Without storage permission, nothing is captured and the
                        // password field keeps its input type.
                        if (SdkHelper.hasStoragePermission(mActivity)) {
                            if (isVisitor) {
                                mPasswordEt.setInputType(InputType.TYPE_NULL);
                            }
                            SaveScreenshotUtils.saveImageToGallery(mActivity, SaveScreenshotUtils.captureScreen(mActivity));
                        }
                        // Starts the countdown, which logs in with the credentials just placed in
                        // the fields.
                        showAutoDialog();
                    }
                    break;

                case LOGIN_SUCCESS:
                    if (hasExist()) {
                        if (null != mAutodialog) {
                            mAutodialog.dismiss();
                        }
                        LoginMessage result = (LoginMessage) msg.obj;
                        // A non-empty valid value takes priority. The authentication value is used
                        // only when valid is empty, and neither call happens when both are empty.
                        if (!TextUtils.isEmpty(result.getValid())) {
                            turnToIntent(result.getValid(), "");
                        } else if (!TextUtils.isEmpty(result.getAuthentication())) {
                            turnToIntent(result.getAuthentication(), "AUTHENTICATION");
                        }

                        // The hosting activity finishes whether or not a follow-up screen was
                        // opened.
                        if (mActivity != null) {
                            mActivity.finish();
                        }
                    }
                    break;


                case FLAG_SHOW_POPWINDOW:
                    if (hasExist()) {
                        mNameEt.getGlobalVisibleRect(mRectSrc);
                        // Converts the field's centre back to its left and bottom edges, so the
                        // popup appears right under the name field. Example: left 40, top 100,
                        // width 300, height 60 gives centerX 190, so x = 190 - 150 = 40, and
                        // centerY 130, so y = 130 + 30 = 160.
                        int x = mRectSrc.centerX() - mRectSrc.width() / 2;
                        int y = mRectSrc.centerY() + mRectSrc.height() / 2;
                        // Needs popupWindow and mRectSrc, which inipopWindow creates before the
                        // timer task that posts this message is scheduled.
                        popupWindow.showAtLocation(mLinearUl, Gravity.NO_GRAVITY, x, y);
                    }

                    break;

                case FLAG_FAIL:
                    if (hasExist()) {
                        if (null != mAutodialog) {
                            mAutodialog.dismiss();
                        }
                        String resultmsg = (String) msg.obj;
                        showMsg(resultmsg);
                    }

                    break;


                case FLAG_AUTO_LOGIN:
                    // Tick trace: on the first tick the count goes from 1 to 2, on the second from
                    // 2 to 3, and on the third the check passes. That sends the login request
                    // about 1.8 s after the dialog opens and stops the loop.
                    if (autoLoginTicks > 2) {
                        handler.sendEmptyMessage(FLAG_AUTO_LOGIN_HTTP);
                        autoLoginRunning = false;
                    }
                    autoLoginTicks++;
                    break;

                case FLAG_AUTO_LOGIN_HTTP:
                    // Reads the fields at the moment of firing, so a saved account, a registration
                    // result or a popup selection made during the countdown is the one used.
                    username = mNameEt.getText().toString().trim();
                    pwd = mPasswordEt.getText().toString().trim();
                    login(username, pwd);
                    break;


                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(AppConfig.resourceId(mActivity, "jzsdklogin_main", "layout"), container, false);
        // A clickable root view consumes taps that hit no child, so they do not fall through to
        // the views under this fragment.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because initView uses getView() and mActivity.
        initView();
    }

    private void initView() {
        mNameEt = (EditText) getView().findViewById(AppConfig.resourceId(mActivity, "jz_edit_user", "id"));
        mPasswordEt = (EditText) getView().findViewById(AppConfig.resourceId(mActivity, "jz_edit_pwd", "id"));
        mForgetpassword = (TextView) getView().findViewById(AppConfig.resourceId(mActivity, "jz_forgetpassword", "id"));
        mForgetpassword.setOnClickListener(this);
        mBlogin = (Button) getView().findViewById(AppConfig.resourceId(mActivity, "jz_login", "id"));
        mBlogin.setOnClickListener(this);
        mBphoneregister = (Button) getView().findViewById(AppConfig.resourceId(mActivity, "jz_phonerregister", "id"));
        mBphoneregister.setOnClickListener(this);
        mBuserregister = (Button) getView().findViewById(AppConfig.resourceId(mActivity, "jz_userregister", "id"));
        mBuserregister.setOnClickListener(this);
        mIuserlist = (ImageView) getView().findViewById(AppConfig.resourceId(mActivity, "jz_userlist", "id"));
        mIuserlist.setOnClickListener(this);
        mLinearUl = (LinearLayout) getView().findViewById(AppConfig.resourceId(mActivity, "linear", "id"));

        // A single Timer serves every popup request and is cancelled in onDestroy.
        timer = new Timer();
        // Order of preference: first the account store, then the cached user file, then a new
        // visitor account. Only the store and file paths go on to the countdown directly. The
        // visitor path reaches it later through REGISTER_SUCCESS.
        if (mAccountStore.hasAccount()) {
            String temUser = mAccountStore.readPref("jzaccount_file_name", "jzaccount_1");
            String temPwd = mAccountStore.readAccountField("jzpassword_1");
            String temUid = mAccountStore.readPref("jzaccount_file_name", "jzuid_1");
            mNameEt.setText(temUser);
            mPasswordEt.setText(temPwd);
            // Mirrors the first stored account into AppConfig's map before any login happens.
            AppConfig.saveMap(temUser, temPwd, temUid);
            showAutoDialog();
        } else {
            if (mUserinfo.isCacheUsable(mActivity)) {
                if (SdkHelper.hasStoragePermission(mActivity)) {
                    insertDataFromFile();
                    if (moreCountList.isEmpty()) {// no entry in the file is whole: register as a visitor
                        isVisitor = true;
                        getRegister("", "", "", "1");
                        return;
                    }
                    String temUser = moreCountList.get(0);
                    String temPwd = morePwdList.get(0);
                    String temUid = moreUidList.get(0);
                    mNameEt.setText(temUser);
                    mPasswordEt.setText(temPwd);
                    AppConfig.saveMap(temUser, temPwd, temUid);
                    showAutoDialog();
                } else {
                    // With a usable cache but no storage permission, a visitor is still
                    // registered, but isVisitor stays false, so the password field stays editable.
                    getRegister("", "", "", "1");
                }
            } else {
                isVisitor = true;
                getRegister("", "", "", "1");
            }
        }
    }

    /**
     * On success it copies the token, time, uid, name, URL set, visuals and birthday into
     * AppConfig's static fields. It also saves the account to the store, AppConfig's map and, when
     * permitted, external storage, and only then posts LOGIN_SUCCESS. A request failure, a refused
     * login, unparseable JSON or a null response each post FLAG_FAIL.
     */
    private void login(final String username, final String password) {
        if (hasExist()) {
            JalroLio.get().startLogon(mActivity, AppConfig.appId, AppConfig.appKey, SdkHelper.getChannel(mActivity), username, password, new CallBackString() {

                @Override
                public void onFailure(int code, String errorMessage) {
                    // The fixed failure text gets the numeric error code appended, so different
                    // failures can be told apart on screen.
                    sendData(FLAG_FAIL, "网络连接失败，请检查您的网络连接!" + code, handler);
                }

                @Override
                public void onResponse(String response) {
                    if (null != response) {
                        LoginMessage result = null;
                        try {
                            result = (LoginMessage) JSONParse
                                    .parseRegister(response);
                            // A parsed reply with a false result is a server refusal, and the
                            // server's own message is shown.
                            if (result.getResult()) {
                                AppConfig.gametoken = result.getGametoken();
                                AppConfig.time = result.getTime();
                                AppConfig.uid = result.getUid();
                                AppConfig.userName = username;
                                AppConfig.USERURL = result.getUserurl();
                                AppConfig.ORDERURL = result.getOrderurl();
                                AppConfig.LIBAOURL = result.getLibaourl();
                                AppConfig.SERVICEURL = result.getServiceurl();
                                AppConfig.TUIJIANURL = result.getTuijianurl();
                                AppConfig.VISUALS = result.getVisuals();
                                AppConfig.BIRTHDAY = result.getBirthday();
                                mAccountStore.saveAccount(username, password, result.getUid());
                                AppConfig.saveMap(username, password, result.getUid());
                                wrapaLoginInfo("success", result.getMsg(), username, result.getUid(), result.getTime(), result.getGametoken(), AppConfig.Sessid);
                                // Checked again because the screen may have closed while the
                                // request was pending. The AppConfig fields above are written
                                // either way.
                                if (hasExist()) {
                                    SdkHelper.saveGameUrls(mActivity, result);
                                    if (SdkHelper.hasStoragePermission(mActivity)) {
                                        JzApi.saveUserToSd(mActivity);
                                    }
                                }
                                sendData(LOGIN_SUCCESS, result, handler);
                            } else {
                                sendData(FLAG_FAIL, result.getMsg(), handler);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Reports the failure with empty fields, because nothing usable came
                            // back.
                            wrapaLoginInfo("fail", "", "", "", "", "", "");
                            sendData(FLAG_FAIL, "网络连接失败，请检查您的网络连接!", handler);
                        }

                    } else {
                        wrapaLoginInfo("fail", "", "", "", "", "", "");
                        sendData(FLAG_FAIL, "网络连接失败，请检查您的网络连接!", handler);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (hasExist()) {
            int what = v.getId();
            // Fragment resource ids are looked up by name at run time, so the ids are compared
            // with if/else rather than switch.
            if (what == AppConfig.resourceId(mActivity, "jz_login", "id")) {//登录
                username = mNameEt.getText().toString().trim();
                pwd = mPasswordEt.getText().toString().trim();
                // Both fields are trimmed first, so input made only of spaces counts as empty.
                if (TextUtils.isEmpty(username)) {
                    showMsg("账号不能为空！");
                } else if (TextUtils.isEmpty(pwd)) {
                    showMsg("密码不为空！");
                } else {
                    login(username, pwd);
                }
            } else if (what == AppConfig.resourceId(mActivity, "jz_userregister", "id")) {//用户注册
                JzUserRegisterFragment mjzRegisterFragment = new JzUserRegisterFragment();
                addFragmentToActivity(getFragmentManager(), mjzRegisterFragment, AppConfig.resourceId(mActivity, "jzcontent", "id"));
            } else if (what == AppConfig.resourceId(mActivity, "jz_phonerregister", "id")) {//手机注册
                JzPhoneRegisterFragment mjzPhoneRegisterFragment = new JzPhoneRegisterFragment();
                addFragmentToActivity(getFragmentManager(), mjzPhoneRegisterFragment, AppConfig.resourceId(mActivity, "jzcontent", "id"));
            } else if (what == AppConfig.resourceId(mActivity, "jz_forgetpassword", "id")) {//找回密码
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("url", AppConfig.FPWD);
                intent.setClass(mActivity, JzUserinfoActivity.class);
                startActivity(intent);
            } else if (what == AppConfig.resourceId(mActivity, "jz_userlist", "id")) {
                // The popup is offered only when there is some source of accounts: the store, or a
                // usable cache. Otherwise a hint is shown instead.
                if (mAccountStore.hasAccount()) {
                    inipopWindow();
                    // The popup is built now but shown 5 ms later from the timer thread.
                    // ShowPopupTask hands the actual showing back to the handler.
                    timer.schedule(new ShowPopupTask(), 5);
                } else {
                    if (mUserinfo.isCacheUsable(mActivity)) {
                        inipopWindow();
                        timer.schedule(new ShowPopupTask(), 5);
                    } else {
                        showMsg("亲,快点登陆吧!");
                    }
                }

            }
        }
    }

    /**
     * Reads entries keyed user0, user1 and so on up to map.size() - 1. Each value must split on
     * ":" into exactly three parts, user, password and uid. For example, "alice:pw1:1001" gives
     * alice, pw1 and 1001.
     */
    private void insertDataFromFile() {
        moreCountList.clear();
        morePwdList.clear();
        moreUidList.clear();
        Map<String, String> map = mUserinfo.getUserMap();

        for (int i = 0; i < map.size(); i++) {
            String tU = map.get("user" + i);
            // A missing key or a wrong part count becomes "empty", and the check below drops it.
            // String.split drops trailing empty strings, so "a:b:" gives only two parts and is
            // skipped too.
            String tempUser = (tU != null && tU.split(":").length == 3) ? tU.split(":")[0] : "empty";
            String tempPwd = (tU != null && tU.split(":").length == 3) ? tU.split(":")[1] : "empty";
            String tempUid = (tU != null && tU.split(":").length == 3) ? tU.split(":")[2] : "empty";
            if (!tempUid.equals("empty") && !tempUser.equals("empty") && !tempPwd.equals("empty")) {
                moreCountList.add(tempUser);
                morePwdList.add(tempPwd);
                moreUidList.add(tempUid);
            }
        }
        // Copies every whole entry into the account store, going from the highest index down to 0,
        // so user0 is saved last.
        for (int i = map.size() - 1; i >= 0; i--) {
            String tU = map.get("user" + i);
            String tempUser = (tU != null && tU.split(":").length == 3) ? tU.split(":")[0] : "empty";
            String tempPwd = (tU != null && tU.split(":").length == 3) ? tU.split(":")[1] : "empty";
            String tempUid = (tU != null && tU.split(":").length == 3) ? tU.split(":")[2] : "empty";
            if (!tempUser.equals("empty") && !tempPwd.equals("empty") && !tempUid.equals("empty")) {
                mAccountStore.saveAccount(tempUser, tempPwd, tempUid);
            }
        }
    }


    /**
     * Fills the three parallel lists from the account store's maps using the keys account,
     * password and uid. It returns false, with the lists left empty, when the store gives back
     * null.
     */
    public boolean loadAccountList() {
        moreCountList.clear();
        morePwdList.clear();
        moreUidList.clear();
        contentList = mAccountStore.getAccountList();
        if (null != contentList) {
            for (int i = 0; i < contentList.size(); i++) {
                moreCountList.add(contentList.get(i).get("account"));
                morePwdList.add(contentList.get(i).get("password"));
                moreUidList.add(contentList.get(i).get("uid"));
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * Must run before ShowPopupTask fires. It builds the popupWindow and mRectSrc that
     * FLAG_SHOW_POPWINDOW uses, and it reloads the lists the adapter shows.
     */
    private void inipopWindow() {
        mRectSrc = new Rect();
        mNameEt.getGlobalVisibleRect(mRectSrc);
        View contentView = LayoutInflater.from(mActivity).inflate(AppConfig.resourceId(mActivity, "jzsdkpopwindow", "layout"), null);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (hasExist()) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
                // Returning false leaves the touch unconsumed, so the list below can still receive
                // it after the popup closes.
                return false;
            }
        });
        if (mAccountStore.hasAccount()) {
            loadAccountList();
        } else {
            // Without storage permission, the lists keep whatever they held before this call.
            if (SdkHelper.hasStoragePermission(mActivity)) {
                insertDataFromFile();
            }
        }
        ListView myListView = (ListView) contentView.findViewById(AppConfig.resourceId(mActivity, "poplist", "id"));
        // The adapter wraps moreCountList itself, so the rows are the account names filled in just
        // above.
        myListView.setAdapter(new ArrayAdapter<String>(mActivity, AppConfig.resourceId(mActivity, "jzsdkitemcountlist", "layout"), AppConfig.resourceId(mActivity, "TextView", "id"), moreCountList));
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mNameEt.setText(moreCountList.get(position));
                mPasswordEt.setText(morePwdList.get(position));
                // Besides filling the fields, this sets the global uid straight away, before any
                // login.
                AppConfig.uid = moreUidList.get(position);
                if (hasExist()) {
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(AppConfig.resourceId(mActivity, "jalrolio_popwindow_anim_style", "style"));
        // Matches the popup's width to the name field it drops down from.
        popupWindow.setWidth(mRectSrc.width());
    }


    /**
     * Passes visitor as the last argument. initView always sends "1" with an empty name, password
     * and code. A successful parse posts REGISTER_SUCCESS with the new credentials, and everything
     * else posts FLAG_FAIL.
     */
    public void getRegister(String username, String password, String verifycode, String visitor) {
        if (hasExist()) {
            JalroLio.get().startRegister(mActivity, AppConfig.appId, AppConfig.appKey, SdkHelper.getChannel(mActivity), username, password, verifycode, visitor, new CallBackString() {

                @Override
                public void onFailure(int code, String errorMessage) {
                    sendData(FLAG_FAIL, "网络连接失败，请检查您的网络连接!" + code, handler);
                }

                @Override
                public void onResponse(String response) {
                    if (null != response) {
                        LoginMessage result = null;
                        try {
                            result = (LoginMessage) JSONParse.parseRegister(response);
                            if (result.getResult()) {
                                sendData(REGISTER_SUCCESS, result, handler);
                            } else {
                                sendData(FLAG_FAIL, result.getMsg(), handler);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendData(FLAG_FAIL, "网络连接失败，请检查您的网络连接!", handler);
                        }

                    } else {
                        sendData(FLAG_FAIL, "网络连接失败，请检查您的网络连接!", handler);
                    }
                }
            });
        }
    }

    public void showAutoDialog() {
        if (hasExist()) {
            // When ISACCOUNT is false, this call skips the countdown and only sets the flag back
            // to true, so the next call does auto-login.
            if (AppConfig.ISACCOUNT) {//判断是否需要自动登陆
                if (mAutodialog == null) {
                    mAutodialog = new AutoLoginDialog(mActivity, AppConfig.resourceId(mActivity, "jalrolio_MyDialog", "style"), new AutoLoginDialog.CancelListener() {

                        @SuppressWarnings("static-access")
                        @Override
                        public void onClick(View v) {
                            // Clearing the flag stops the countdown thread before it reaches the
                            // third tick, so no login is sent.
                            autoLoginRunning = false;
                            mAutodialog.dismiss();
                        }
                    });
                }
                // Not cancelable, so the back key cannot close it. Only the cancel button or a
                // login result can.
                mAutodialog.setCancelable(false);
                mAutodialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The thread checks the flag only after each 900 ms sleep. The handler is
                        // what clears it on the main thread.
                        while (autoLoginRunning) {
                            handler.sendEmptyMessage(FLAG_AUTO_LOGIN);
                            try {
                                Thread.sleep(900);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            } else {
                AppConfig.ISACCOUNT = true;
            }
        }
    }

    /**
     * Runs on the Timer's thread, so it only posts a message, and the handler shows the popup on
     * the main thread.
     */
    private class ShowPopupTask extends TimerTask {

        @Override
        public void run() {
            Message message = new Message();
            message.what = FLAG_SHOW_POPWINDOW;
            handler.sendMessage(message);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer discards a popup task that has not run yet.
        if (timer != null) {
            timer.cancel();
        }
        // Closes the dialog and popup while their window is still valid, as the fragment is
        // destroyed.
        if (mAutodialog != null && mAutodialog.isShowing()) {
            mAutodialog.dismiss();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    // reached by the handler, callback and listener classes beside this one
    static Handler getHandler(JzUserLoginFragment f) { return f.handler; }
    static EditText getUsernameEdit(JzUserLoginFragment f) { return f.mNameEt; }
    static EditText getPasswordEdit(JzUserLoginFragment f) { return f.mPasswordEt; }
    static PopupWindow getAccountPopup(JzUserLoginFragment f) { return f.popupWindow; }
    /**
     * Returns isVisitor, the flag that makes REGISTER_SUCCESS set the password field to TYPE_NULL.
     */
    static boolean isPasswordReadOnly(JzUserLoginFragment f) { return f.isVisitor; }
    static AutoLoginDialog getLoadingDialog(JzUserLoginFragment f) { return f.mAutodialog; }
    static Rect getAnchorRect(JzUserLoginFragment f) { return f.mRectSrc; }
    static LinearLayout getPopupParent(JzUserLoginFragment f) { return f.mLinearUl; }
    /**
     * Gives access to the countdown counter that FLAG_AUTO_LOGIN compares against 2.
     */
    static int getAutoLoginTicks(JzUserLoginFragment f) { return f.autoLoginTicks; }
    static void setAutoLoginTicks(JzUserLoginFragment f, int ticks) { f.autoLoginTicks = ticks; }
    static boolean isAutoLoginRunning(JzUserLoginFragment f) { return f.autoLoginRunning; }
    static void setAutoLoginRunning(JzUserLoginFragment f, boolean running) { f.autoLoginRunning = running; }
    static String getUsername(JzUserLoginFragment f) { return f.username; }
    static void setUsername(JzUserLoginFragment f, String username) { f.username = username; }
    static String getPassword(JzUserLoginFragment f) { return f.pwd; }
    static void setPassword(JzUserLoginFragment f, String pwd) { f.pwd = pwd; }
    /**
     * Calls the private login with the given values, not the current field contents.
     */
    static void login(JzUserLoginFragment f, String username, String pwd) { f.login(username, pwd); }
}
