/*
 * Username-and-password registration screen. initView looks up the views by resource name and
 * routes their clicks to onClick, which validates the trimmed input and calls getRegister. The
 * request's callback stores the session and account data in static AppConfig fields and the
 * account store. It then posts a result to the fragment's handler, so toasts, the storage copy and
 * finishing the activity happen on the handler's thread. Other buttons go back, open the phone
 * registration fragment or open the terms page.
 */
package com.jalrolio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.GameReportHelper;
import com.jalrolio.activity.JzUserinfoActivity;
import com.jalrolio.common.JzApi;
import com.jalrolio.config.AppConfig;
import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;
import com.jalrolio.model.LoginMessage;
import com.jalrolio.model.Msg;
import com.jalrolio.sdk.JalroLio;
import com.jalrolio.utils.SdkHelper;

import org.json.JSONException;

import static com.jalrolio.config.AppConfig.*;

public class JzUserRegisterFragment extends JzBaseFragment implements View.OnClickListener {
    private ImageView mIback;
    private EditText mEtusername;
    private EditText mEtpwd;
    private Button mBtregister ;
    private TextView mTphonetv;
    /**
     * user and password hold the last trimmed values read in onClick. The callback in getRegister
     * uses its own final parameters, not these fields.
     */
    private String user;
    private String password;
    private LinearLayout mLtermsofservice;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is resolved by name at run time through AppConfig.resourceId, so the string
        // must match an existing layout resource.
        View view=inflater.inflate(AppConfig.resourceId(mActivity,"jzsdkuserregiseter","layout"),container,false);
        // A clickable root consumes touches, so they do not fall through to views beneath this
        // fragment.
        view.setClickable(true);
        return  view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView needs getView(), which is non-null only after onCreateView has returned, so it
        // runs here.
        initView();
    }
    private void initView(){
        mEtpwd = (EditText) getView().findViewById(AppConfig.resourceId(mActivity, "jz_edit_rgpwd", "id"));
        mEtusername = (EditText) getView().findViewById(AppConfig.resourceId(mActivity, "jz_editrg_user", "id"));
        mBtregister = (Button) getView().findViewById(AppConfig.resourceId(mActivity, "jz_userregiseter_bt", "id"));
        mBtregister.setOnClickListener(this);
        mIback = (ImageView) getView().findViewById(AppConfig.resourceId(mActivity, "jz_ivback", "id"));
        mIback.setOnClickListener(this);
        mTphonetv = (TextView) getView().findViewById(AppConfig.resourceId(mActivity, "jz_phonetv", "id"));
        mTphonetv.setOnClickListener(this);
        mLtermsofservice = (LinearLayout) getView().findViewById(AppConfig.resourceId(mActivity, "termsofservice", "id"));
        mLtermsofservice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (hasExist()) {
            int id = v.getId();
            // Each branch resolves its id by name on every click; the names must match those used
            // in initView.
            if (id == AppConfig.resourceId(mActivity, "jz_userregiseter_bt", "id")) {
                user = mEtusername.getText().toString().trim();
                password = mEtpwd.getText().toString().trim();
                if (TextUtils.isEmpty(user)) {
                    // An empty username or an empty password shows a message and sends no request.
                    showMsg("");
                } else if (TextUtils.isEmpty(password)) {
                    showMsg("");
                } else {
                    // The verify code and visitor arguments are passed as empty strings for plain
                    // account registration.
                    getRegister(user, password, "", "");
                }
            } else if (id == AppConfig.resourceId(mActivity, "jz_ivback", "id")) {
                mActivity.onBackPressed();
            } else if (id == AppConfig.resourceId(mActivity, "jz_phonetv", "id")) {
                JzPhoneRegisterFragment mjzPhoneRegisterFragment = new JzPhoneRegisterFragment();
                // The phone registration fragment is placed into the container resolved from the
                // name jzcontent.
                addFragmentToActivity(getFragmentManager(), mjzPhoneRegisterFragment, AppConfig.resourceId(mActivity, "jzcontent", "id"));
            } else if (id == AppConfig.resourceId(mActivity, "termsofservice", "id")) {
                Intent intent = new Intent();
                // SINGLE_TOP avoids stacking a second JzUserinfoActivity if one is already on top;
                // the terms URL travels in the "url" extra.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("url", AppConfig.TERMSOFSERVICEURL);
                intent.setClass(mActivity, JzUserinfoActivity.class);
                startActivity(intent);
            }
        }
    }



    /**
     * 注册
     * @param user
     * @param password
     * @param verifycode 验证码
     */
    public void getRegister(final String user, final String password, String verifycode, String visitor) {
        // The request is sent only while hasExist() holds; otherwise the call returns and no
        // message is ever posted.
        if (hasExist()) {
            // SdkHelper.getChannel supplies the channel. The anonymous callback below runs when
            // the request completes and reports only through handler.
            JalroLio.get().startRegister(mActivity, AppConfig.appId, AppConfig.appKey, SdkHelper.getChannel(mActivity), user, password, verifycode, visitor, new CallBackString() {
                @Override
                public void onResponse(String response) {
                    if (response != null) {
                        try {
                            LoginMessage result = (LoginMessage) JSONParse.parseRegister(response);
                            if (result.getResult()) {
                                // On success the token, time, uid, name and the server's page URLs
                                // are copied into static AppConfig fields. These writes happen
                                // even if the fragment has gone; only saveGameUrls is guarded by
                                // hasExist().
                                AppConfig.gametoken = result.getGametoken();
                                AppConfig.time = result.getTime();
                                AppConfig.uid = result.getUid();
                                AppConfig.userName = user;
                                AppConfig.USERURL=result.getUserurl();
                                AppConfig.ORDERURL=result.getOrderurl();
                                AppConfig.LIBAOURL=result.getLibaourl();
                                AppConfig.SERVICEURL=result.getServiceurl();
                                AppConfig.TUIJIANURL=result.getTuijianurl();
                                AppConfig.VISUALS=result.getVisuals();
                                AppConfig.BIRTHDAY=result.getBirthday();
                                if (hasExist()) {
                                    SdkHelper.saveGameUrls(mActivity,result);
                                }
                                // Reports the registration through wrapaLoginInfo with status
                                // "success" and the current AppConfig.Sessid.
                                wrapaLoginInfo("success",result.getMsg(),user,result.getUid(),result.getTime(),result.getGametoken(),AppConfig.Sessid);
                                // The account is saved to mAccountStore and through
                                // AppConfig.saveMap with the uid from this reply, before the
                                // handler is told.
                                mAccountStore.saveAccount(user, password, result.getUid());
                                AppConfig.saveMap(user, password, result.getUid());
                                sendData(REGISTER_SUCCESS, result, handler);

                            } else {
                                // A false result forwards the server's own text; bad JSON and a
                                // null body forward an empty string instead.
                                sendData(FLAG_FAIL, result.getMsg(), handler);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendData(FLAG_FAIL, "", handler);
                        }
                    } else {
                        sendData(FLAG_FAIL, "", handler);
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // The numeric code becomes the shown text, for example 500 becomes "500".
                    sendData(FLAG_FAIL, errorCode + "", handler);
                }
            });
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * every case below runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CODE_SUCCESS:
                    // CODE_SUCCESS expects a Msg object in msg.obj.
                    Msg result = (Msg) msg.obj;
                   showMsg(result.getMsg());
                    break;
                case REGISTER_SUCCESS:
                    // The register event is reported before the hasExist() check, so it is
                    // recorded even if the fragment has gone.
                    GameReportHelper.onEventRegister("user",true);
                    if (hasExist()) {
                        LoginMessage loginMessage = (LoginMessage) msg.obj;
                        if (SdkHelper.hasStoragePermission(mActivity)) {
                            // The user is copied to external storage only when storage permission
                            // is granted; otherwise this step is skipped.
                            JzApi.saveUserToSd(mActivity);
                        }
                        // At most one follow-up page opens. A non-empty valid field wins;
                        // authentication is used only when valid is empty, and is tagged
                        // AUTHENTICATION.
                        if (!TextUtils.isEmpty(loginMessage.getValid())) {
                            turnToIntent(loginMessage.getValid(),"");
                        } else if (!TextUtils.isEmpty(loginMessage.getAuthentication())) {
                            turnToIntent(loginMessage.getAuthentication(),"AUTHENTICATION");
                        }
                        // The activity finishes whether or not a follow-up page was started.
                        mActivity.finish();
                    }
                    break;
                case FLAG_FAIL:
                    String resultmsg = (String) msg.obj;
                    showMsg(resultmsg);
                    break;
            }
        }
    };

    // reached by RegisterCallback and RegisterHandler
    static Handler getHandler(JzUserRegisterFragment f) { return f.handler; }
}
