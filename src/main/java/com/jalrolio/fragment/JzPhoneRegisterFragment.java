/*
 * Runs the phone-number registration screen: the user requests an SMS code, types it in, and
 * submits it to register. onClick starts the SMS or register request through JalroLio. The network
 * callbacks never touch views; they post results to the fragment's handler with sendData. The
 * handler shows messages, drives the 60-step resend countdown and, on success, finishes the host
 * activity. A background thread and the handler share the counting flag and the countdown field:
 * the thread ticks while counting is true, and the handler, the back button and onDestroy set it
 * false to stop it.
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

import com.bytedance.applog.GameReportHelper;
import com.jalrolio.activity.JzUserinfoActivity;
import com.jalrolio.common.JzApi;
import com.jalrolio.config.AppConfig;
import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;
import com.jalrolio.model.CodeMsg;
import com.jalrolio.model.LoginMessage;
import com.jalrolio.sdk.JalroLio;
import com.jalrolio.utils.SdkHelper;

import org.json.JSONException;

import static com.jalrolio.config.AppConfig.*;

public class JzPhoneRegisterFragment extends JzBaseFragment implements
		View.OnClickListener {

	private ImageView mIvback;
	private EditText mEtphone,mEtcode;
	private Button mBtcode, mBtrercode;
    private LinearLayout mLtermsofservice;
	private String phone,codeet,code;
	/**
	 * Loop condition of the countdown thread; setting it false ends that thread within one 900 ms
	 * sleep.
	 */
	private boolean counting = true;
	/**
	 * Counts CODE_BUTTON ticks handled since the last reset; it runs from 0 to 60 and the handler
	 * zeroes it at 60.
	 */
	private int countdown = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(resourceId(mActivity, "jzsdkphoneregister", "layout"),
				container,false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
		mIvback =  (ImageView) getView().findViewById(resourceId(mActivity, "jz_ivback", "id"));
		mIvback.setOnClickListener(this);
		mEtphone =  (EditText) getView().findViewById(resourceId(mActivity, "jz_edit_phone", "id"));
		mEtcode =  (EditText) getView().findViewById(resourceId(mActivity, "jz_edit_code", "id"));
		mBtcode =  (Button) getView().findViewById(resourceId(mActivity, "jz_btcode", "id"));
		mBtcode.setOnClickListener(this);
		mBtrercode =  (Button) getView().findViewById(resourceId(mActivity, "jz_phoneregister", "id"));
		mBtrercode.setOnClickListener(this);
		mLtermsofservice =  (LinearLayout) getView().findViewById(resourceId(mActivity, "termsofservice", "id"));
		mLtermsofservice.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Clicks are ignored unless hasExist is true; each branch compares the clicked id with the
		// id resolved from its layout name.
		if(hasExist()) {
			if (view.getId() == resourceId(mActivity, "jz_ivback", "id")) {
			    counting = false;
				mActivity.onBackPressed();
			}else if(view.getId() ==  resourceId(mActivity, "jz_btcode", "id")) {
				phone = mEtphone.getText().toString().trim();
				if(TextUtils.isEmpty(phone)){
					showMsg("请输入手机号");
				}else{
					getCode(phone);
					counting = true;
					mBtcode.setClickable(false);
					mBtcode.setText("发送60秒");
					// Posts a CODE_BUTTON message about every 900 ms. The handler shows 60, 59 … 1
					// on the first sixty ticks. On the 61st it restores the button and clears
					// counting, which ends this loop.
					new Thread(new Runnable() {
						@Override
						public void run() {
							while (counting) {
								handler.sendEmptyMessage(CODE_BUTTON);
								try {
									Thread.sleep(900);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}).start();
				}
			}else if(view.getId() ==  resourceId(mActivity, "jz_phoneregister", "id")) {
				phone = mEtphone.getText().toString().trim();
				codeet = mEtcode.getText().toString().trim();
				// Only the code is checked before submitting; the phone field is re-read but may
				// be empty, and registration is sent with empty password and visitor values.
				if(TextUtils.isEmpty(codeet)){
					showMsg("请输入验证码");
				}else{
					getRegister(phone,"",codeet,"");
				}

			}else if(view.getId() ==  resourceId(mActivity, "termsofservice", "id")) {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("url", TERMSOFSERVICEURL);
				intent.setClass(mActivity, JzUserinfoActivity.class);
				startActivity(intent);
			}
		}
	}

	public  void   getCode(String mobile){
		if(hasExist()) {
			JalroLio.get().startRequestSMS(mActivity, appId, appKey, SdkHelper.getChannel(mActivity), mobile, "1", new CallBackString() {
				@Override
				public void onResponse(String response) {
					// A null body, a JSONException while parsing and onFailure all end in the same
					// FLAG_FAIL network message; a parsed failure shows the server's own message
					// instead.
					if (response != null) {
						try {
							CodeMsg result = (CodeMsg) JSONParse.parseRequestSMS(response);
							if (result.getResult()) {
								sendData(CODE_SUCCESS, result, handler);
							}else {
								sendData(FLAG_FAIL,result.getMsg(), handler);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							sendData(FLAG_FAIL, "网络连接失败，请检查您的网络连接!", handler);
						}

					} else {
						sendData(FLAG_FAIL, "网络连接失败，请检查您的网络连接!", handler);
					}
				}

				@Override
				public void onFailure(int code, String errorMessage) {
					sendData(FLAG_FAIL, "网络连接失败，请检查您的网络连接!", handler);
				}
			});
		 }
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		counting = false;
	}


	public  void   getRegister(String username,String password,String verifycode,String visitor) {
		if(hasExist()) {
			JalroLio.get().startRegister(mActivity, appId, appKey, SdkHelper.getChannel(mActivity), username, password, verifycode, visitor, new CallBackString() {
				@Override
				public void onResponse(String response) {
					if (response != null) {
						try {
							LoginMessage result = (LoginMessage) JSONParse.parseRegister(response);
							if (result.getResult()) {

								// Session values and server URLs go into AppConfig's shared static
								// fields before the success message is sent, so code that reads
								// AppConfig after REGISTER_SUCCESS sees the new account.
								gametoken = result.getGametoken();
								time = result.getTime();
								uid = result.getUid();
								userName = username;
								AppConfig.USERURL = result.getUserurl();
								AppConfig.ORDERURL = result.getOrderurl();
								AppConfig.LIBAOURL= result.getLibaourl();
								AppConfig.SERVICEURL = result.getServiceurl();
								AppConfig.TUIJIANURL = result.getTuijianurl();
								AppConfig.VISUALS = result.getVisuals();
								AppConfig.BIRTHDAY = result.getBirthday();

								if (hasExist()) {
									SdkHelper.saveGameUrls(mActivity, result);
								}
								wrapaLoginInfo("success", result.getMsg(), username, result.getUid(), result.getTime(), result.getGametoken(), Sessid);
								// Both stores receive codeet, the typed SMS code, in their
								// password argument; the request above sent an empty password.
								mAccountStore.saveAccount(username, codeet, result.getUid());
								saveMap(username, codeet, result.getUid());
								sendData(REGISTER_SUCCESS, result, handler);
							} else {
								sendData(FLAG_FAIL, result.getMsg(), handler);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							sendData(FLAG_FAIL, "网络连接失败，请检查您的网络连接!", handler);
						}
						/*网络异常*/
					} else {
						sendData(FLAG_FAIL, "网络连接失败，请检查您的网络连接!", handler);
					}
				}

				/*请求失败信息*/
				@Override
				public void onFailure(int code, String errorMessage) {
					sendData(FLAG_FAIL, "网络连接失败，请检查您的网络连接!" + code, handler);
				}
			});
		  }
	   }

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the fragment, normally the main thread; all view updates in this class happen here.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CODE_SUCCESS:
					CodeMsg result = (CodeMsg) msg.obj;
					code = result.getCode();
					showMsg(result.getMsg());
					break;
				case REGISTER_SUCCESS:
					GameReportHelper.onEventRegister("mobile", true);
					if (hasExist()) {
						LoginMessage loginMessage = (LoginMessage) msg.obj;
						// The user is written to external storage only when storage permission is
						// already granted; without it, this step is skipped and registration still
						// completes.
						if(SdkHelper.hasStoragePermission(mActivity)){
							JzApi.saveUserToSd(mActivity);
						}
						// A non-empty valid value takes precedence over authentication; when both
						// are empty, no page opens and the activity just finishes.
						if (!TextUtils.isEmpty(loginMessage.getValid())) {
							turnToIntent(loginMessage.getValid(),"");
						}else if (!TextUtils.isEmpty(loginMessage.getAuthentication())) {
							turnToIntent(loginMessage.getAuthentication(),"AUTHENTICATION");
						}
						mActivity.finish();

					}
					break;
				case FLAG_FAIL:
					String resultmsg = (String) msg.obj;
					showMsg(resultmsg);
					break;
				case CODE_BUTTON:
					// On the tick where countdown has reached 60, this branch re-enables the
					// button, stops the thread and zeroes countdown, breaking before the increment
					// below.
					if(60-countdown==0){
						mBtcode.setClickable(true);
						counting = false;
						mBtcode.setText("获取验证码");
						countdown = 0;
						break;
					}else{
						mBtcode.setText("发送" + (60-countdown) + "秒");
					}
					countdown++;
					break;


				default:
					break;
			}
		}
	};

	// reached by the handler, callback and task classes beside this one
	static Handler getHandler(JzPhoneRegisterFragment f) { return f.handler; }
	static boolean isCounting(JzPhoneRegisterFragment f) { return f.counting; }
	static void setCounting(JzPhoneRegisterFragment f, boolean counting) { f.counting = counting; }
	/**
	 * Returns ticks handled, not seconds left: at 15 the button last showed 46 (60 minus 14), and
	 * the next tick shows 45.
	 */
	static int getSeconds(JzPhoneRegisterFragment f) { return f.countdown; }
	static void setSeconds(JzPhoneRegisterFragment f, int countdown) { f.countdown = countdown; }
	static Button getCodeButton(JzPhoneRegisterFragment f) { return f.mBtcode; }
	/**
	 * Returns codeet, the verification code read on the register click, which is the value stored
	 * as the account's password.
	 */
	static String getPassword(JzPhoneRegisterFragment f) { return f.codeet; }
	/**
	 * Writes the same field the CODE_SUCCESS branch fills from the SMS response.
	 */
	static void setSmsCode(JzPhoneRegisterFragment f, String code) { f.code = code; }
}
