/*
 * Shows a payment-method picker for one order read from the intent extra "pay_info", fetches the
 * method list from the server and routes the chosen method to a payment request. onCreate picks a
 * portrait or landscape layout, then runs initData, initView and requestHttp in that order.
 * PayRequest replies go to the inner handler, whose message codes fill the grid, open
 * JzPaywebActivity with a pay URL, show a result dialog or close the screen. The close paths call
 * callBack("close"). When the activity is destroyed with AppConfig.billno set, it asks checkPay
 * about that bill and reports a purchase event if the server says the bill succeeded.
 */
package com.jalrolio.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.GameReportHelper;
import com.jalrolio.adapter.PaymethodAdapter;
import com.jalrolio.common.JzApi;
import com.jalrolio.config.AppConfig;
import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;
import com.jalrolio.model.MsmPay;
import com.jalrolio.model.PayConfig;
import com.jalrolio.model.PayData;
import com.jalrolio.model.PayResult;
import com.jalrolio.model.PaymentInfo;
import com.jalrolio.sdk.JalroLio;
import com.jalrolio.sdk.PayRequest;
import com.jalrolio.utils.SdkHelper;
import com.jalrolio.view.ResultDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class JzPaymentActivity extends JzBaseActivity {

	public PaymentInfo payInfo;
	public String appKey = "";
	public String agent = "";
	public String serverId = "";
	public String serverName = "";
	public String billNo = "";
	public String amount = "";
	public String extraInfo = "";
	public String subject = "";
	public String uid = "";
	public String isTest = "";
	public String oritation = "";
	public String pt="";
	public String gudinjine="";
	private String rolename;
	private String level;
	private String gameuid;
	private String roleid;

	private ImageView mIvback;
	private TextView mQusername,mQmoeny,mQqq,mQihpone,mTeflat;
	private GridView mCardgrid;
	private PaymethodAdapter mPaymethodAdapter;
	private List<PayData> mjzpaydataList;

	private ResultDialog mQresultdialog;
	private Button mBFflatpay;
	private Boolean ispay=true;
	private Boolean isportrait=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any orientation other than portrait or landscape sets no layout and leaves isportrait at
		// its true default.
		int mCurrentOrientation = getResources().getConfiguration().orientation;
		if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(AppConfig.resourceId(JzPaymentActivity.this,
					"jzsdkpay_portrait", "layout"));
			isportrait=true;
		} else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(AppConfig.resourceId(JzPaymentActivity.this,
					"jzsdkpay", "layout"));
			isportrait=false;
		}
		// initData must run before initView, because initView builds the adapter from the
		// mjzpaydataList that initData creates.
		initData();
		initView();
		requestHttp();
	}

	private void initView() {
		mIvback=(ImageView)findViewById(AppConfig.resourceId(JzPaymentActivity.this,
				"jz_backiv", "id"));
		mQusername=(TextView)findViewById(AppConfig.resourceId(JzPaymentActivity.this,
				"usernametv", "id"));
		mQmoeny=(TextView)findViewById(AppConfig.resourceId(JzPaymentActivity.this,
				"tvamount", "id"));
		mQqq=(TextView)findViewById(AppConfig.resourceId(JzPaymentActivity.this,
				"tvqq", "id"));
		mQihpone=(TextView)findViewById(AppConfig.resourceId(JzPaymentActivity.this,
				"tviphone", "id"));
		mCardgrid=(GridView)findViewById(AppConfig.resourceId(JzPaymentActivity.this,
				"cardgrid", "id"));
		mPaymethodAdapter=new PaymethodAdapter(this,mjzpaydataList);
		mCardgrid.setAdapter(mPaymethodAdapter);
		mCardgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				PayData paData=mjzpaydataList.get(position);
				// A "platform" item sends type "2", an "smspay" item goes through the MSM request
				// with type "5", and any other channel sends type "5".
				if(paData.getPaychar().equals("platform")){
					requestpayHttp("2", paData.getPaychar());
				}else if(paData.getPaychar().equals("smspay")){
					requestMSMpayHttp("5", paData.getPaychar());	
				}else {
					requestpayHttp("5", paData.getPaychar());	
				}
				
			}
		});
		mIvback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBack("close");
				finish();
			}
		});
		mBFflatpay=(Button)findViewById(AppConfig.resourceId(JzPaymentActivity.this,
				"btptb", "id"));
		mBFflatpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens AppConfig.PURL in an outside viewer, then signals close and finishes this
				// screen.
				goTopay(AppConfig.PURL);
				callBack("close");
				finish();
			}
		});
		mTeflat=(TextView)findViewById(AppConfig.resourceId(JzPaymentActivity.this,
				"jzflatpaymoney", "id"));
	}

	public void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			payInfo = intent.getParcelableExtra("pay_info");
			this.appId = payInfo.getAppid();
			this.appKey = payInfo.getAppKey();
			this.agent = payInfo.getAgent();
			this.serverId = payInfo.getServerid();
			this.billNo = payInfo.getBillno();
			this.amount = payInfo.getAmount();
			this.extraInfo = payInfo.getExtrainfo();
			this.subject = payInfo.getSubject();
			this.uid = payInfo.getUid();
			pt="0";
			// A null or empty uid from the order falls back to the uid held in AppConfig.
			if (uid == null||uid.equals("")) {
				uid=AppConfig.uid;
			}
			this.isTest = payInfo.getIstest();
			this.rolename = payInfo.getRolename();
			this.level = payInfo.getRolelevel();
			this.roleid = payInfo.getRoleid();
			this.mjzpaydataList = new ArrayList<PayData>();;
		}
	}
	private void requestHttp() {
		// Sends type "5" with an empty channel to fetch the method list; the reply comes back
		// through handler, and requstconfig_suc carries the PayConfig that initConfigData puts
		// into the grid.
		PayRequest.get().handleData(JzPaymentActivity.this, appId, appKey, agent, billNo, uid, amount, "5", "", serverId, serverName, extraInfo, subject, isTest, rolename, level, gameuid, roleid, "", handler);
		PayRequest.get().initRequest();
	}

	/**
	 * The case labels are the AppConfig flags copied into the constants below. Code 7 carries an
	 * error string and ends the screen; code 9 opens AppConfig.PURL instead.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case requstconfig_suc:
				PayConfig payconfig=(PayConfig) msg.obj;
				initConfigData(payconfig);
				break;
			case payset_suc:
				MsmPay payMsg = (MsmPay) msg.obj;
				// Keeps the bill number in AppConfig so that onDestroy can check whether this bill
				// was paid.
				AppConfig.billno=payMsg.getBillno();
				// Request code 10 is the one that onActivityResult handles.
				turnToActivity(10,payMsg.getPayurl() );	
				break;
			case requstMSMpayconfig_suc:
				MsmPay msmpayMsg = (MsmPay) msg.obj;
				msmPAY(msmpayMsg);
				break;
			case payresult:
				MsmPay paresultMsg = (MsmPay) msg.obj;
				showResult(paresultMsg.getMsg());
				break;
			case 7:
				String erromessage=(String) msg.obj;
				showMsg(erromessage);
				callBack("close");
				finish();
				break;
			case 9:
				callBack("close");
				goTopay(AppConfig.PURL);
				finish();
				break;
			default:
				break;
			}
		};
	};

	public void msmPAY(MsmPay msmPay) {
		String mz=msmPay.getMz();
		String oid=msmPay.getBillno();
		String spid=msmPay.getSpid();
		String md5=msmPay.getSign();
		String spurl=new StringBuilder().append(msmPay.getSpurl())
				.append("?mz=").append(mz).append("&md5=")
				.append(md5).append("&uid=")
				.append(uid).append("&oid=")
				.append(oid).append("&spid=")
				.append(spid).toString();
		String wzm=msmPay.getWzm();
		
		
	}

	/**
	 * Replaces mjzpaydataList and the adapter together, so a position from the item listener
	 * indexes the same list the grid shows. Any exception stops the filling with no message, and
	 * views not yet set keep their old text.
	 */
	public void initConfigData(PayConfig payconfig){
		try {
			this.mjzpaydataList=payconfig.getPaylist();
			mPaymethodAdapter=new PaymethodAdapter(this,mjzpaydataList);
			mPaymethodAdapter.notifyDataSetChanged();
			mCardgrid.setAdapter(mPaymethodAdapter);
			mQmoeny.setText(amount);
			if (isportrait==true) {
				mQqq.setText("客服QQ："+AppConfig.initMap.get("qq"));
			}else {
				mQqq.setText("客服   QQ："+AppConfig.initMap.get("qq"));
			}
			mQihpone.setText("客服电话："+AppConfig.initMap.get("phone"));
			String username=AppConfig.userName;
			// A null or empty user name shows AppConfig.uid instead.
			if (username!=null&&!username.equals("")) {		
				
			}else {
				username=AppConfig.uid;
			}
			mQusername.setText(new StringBuilder().append( username).toString());
			// The flat-pay label shows the money value from the config.
			mTeflat.setText(String.valueOf(payconfig.getMoney()));
		} catch (Exception e) {
		}
	}

	private void requestpayHttp(String type,String channel) {
		// Each request first passes the full set of order fields through handleData, then starts
		// the specific call; replies arrive on handler.
		PayRequest.get().handleData(JzPaymentActivity.this, appId, appKey, agent, billNo, uid, amount, type, channel, serverId, serverName, extraInfo, subject, isTest, rolename, level, gameuid, roleid, "", handler);
		PayRequest.get().CenterToPayRequest();
	}
	private void requestMSMpayHttp(String type,String channel) {
		PayRequest.get().handleData(JzPaymentActivity.this, appId, appKey, agent, billNo, uid, amount, type, channel, serverId, serverName, extraInfo, subject, isTest, rolename, level, gameuid, roleid, "", handler);
		PayRequest.get().CentertoMSMPayRequest();
	}
	/**
	 * Only a "close" click acts: it dismisses the dialog, signals close and finishes the activity.
	 */
	private ResultDialog.ResultListener listener = new ResultDialog.ResultListener() {
		@Override
		public void onClick(String string) {
			if (string.equals("close")) {
				if (mQresultdialog!=null) {
					mQresultdialog.dismiss();
				}
				callBack("close");
				finish();
			}
		}
	};
	/**
	 * ispay blocks a second web page while one is open. For example, two payset_suc messages in a
	 * row launch JzPaywebActivity only once, until onActivityResult sets ispay back to true.
	 */
	public void turnToActivity(int requestCode,String url) {
		if (ispay) {
			Intent intent = new Intent();
			intent.putExtra("url", url);
			intent.putExtra("type", requestCode);
			intent.setClass(JzPaymentActivity.this, JzPaywebActivity.class);
			startActivityForResult(intent, requestCode);	
			    ispay=false;
		}
	}
	/**
	 * These must be compile-time constants for the switch in handler to compile, so the AppConfig
	 * fields they copy are constant expressions.
	 */
	private static final int requstconfig_suc = AppConfig.FLAG_INIT_SUCCESS;
	private static final int requstMSMpayconfig_suc = AppConfig.MSM_PAY_SUCCESS;
	private static final int payset_suc=AppConfig.FLAG_PAY_SUCCESS;// 获取确认支付
	private static final int payresult=AppConfig.FLAG_PLATFORM_SUCCESS;// 获取显示支付结果之后的
	/**
	 * A dialog is shown only when none was created before. Nothing here sets mQresultdialog back
	 * to null, so later results do not open a new dialog.
	 */
	public void showResult(String message){
		if (mQresultdialog==null) {
			mQresultdialog=new ResultDialog(this, getResources()
					.getIdentifier("jalrolio_MyDialog", "style",
							getPackageName()),message,listener);
			if (mQresultdialog!=null) {
				mQresultdialog.setCancelable(false);
				mQresultdialog.show();
			}	
		}
	}
	public void CloseDialog(ResultDialog wxQresultdialog){
		if (wxQresultdialog != null) {
			wxQresultdialog.dismiss();
		}
	}
	/**
	 * Posts what=2 with the result string to JzApi.handler and clears AppConfig.ispay first.
	 */
	public void callBack(String result) {
		Message mssg = new Message();
		mssg.obj=result;
		mssg.what = 2;
		AppConfig.ispay=false;
		JzApi.handler.sendMessage(mssg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10 with a non-null result intent is handled, and ispay is set back to
		// true only here.
		if (data != null) {
			switch (requestCode) {
			case 10:
				ispay=true;
				String result=data.getStringExtra("result");
				showResult(result);
				break;
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the close signal, then default handling goes on and closes the activity.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			callBack("close");
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppConfig.ispay = false;
		// The check runs only for a bill stored in payset_suc; AppConfig.ispay is cleared first
		// whatever the outcome.
		if (!TextUtils.isEmpty(AppConfig.billno)) {
			JalroLio.get().checkPay(this, AppConfig.appId, AppConfig.appKey, SdkHelper.getChannel(JzPaymentActivity.this),AppConfig.billno, new CallBackString() {
				@Override
				public void onResponse(String response) {
					if (response != null) {
						PayResult payResult;
						try {
							payResult = (PayResult) JSONParse.parsePayResult(response);
							if (payResult.getResult()) {
								String payname = "";
								// The label comes from pay_classic: text containing "alipay" or
								// "wechat" picks a label, and anything else leaves it empty.
								if (payResult.getPay_classic().contains("alipay")) {
									payname="支付宝支付";
								}else if (payResult.getPay_classic().contains("wechat")) {
									payname="微信支付";
								}
								// The int value truncates the parsed amount; a stripped amount of
								// "6.5" is reported as 6.
								GameReportHelper.onEventPurchase(payResult.getSubject(), payResult.getSubject(),
										new StringBuilder().append(SdkHelper.subZeroAndDot(payResult.getAmount())).toString(),
										1, payname, "RMB", true, (int) Double.parseDouble(SdkHelper.subZeroAndDot(payResult.getAmount())));
								// Clears the stored check data for this bill after the purchase is
								// reported.
								SdkHelper.cleanCheckPayData(AppConfig.billno);
								Log.i("kk", "-----yp--shangbao---------" + payResult.getSubject() + "---------"+SdkHelper.subZeroAndDot(amount) +"----------"+ payname + "---------"+ (int) Double.parseDouble(SdkHelper.subZeroAndDot(payResult.getAmount())));
								CloseDialog(mQresultdialog);
							} else {
								CloseDialog(mQresultdialog);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						CloseDialog(mQresultdialog);
					}
				}
				@Override
				public void onFailure(int errorCode, String errorMessage) {
					CloseDialog(mQresultdialog);
				}
			});
		}
		// Dismisses a result dialog that is still showing so it does not outlive the activity.
		if (mQresultdialog!=null) {
			if (mQresultdialog.isShowing()) {
				mQresultdialog.dismiss();
			}
		}
	}
	
	/**
	 * Hands the URL to whichever app handles ACTION_VIEW for it.
	 */
	public void goTopay(String url){
        Intent intent =new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
	}

	// reached by PaymentItemClickListener
	static List<PayData> getPayList(JzPaymentActivity a) { return a.mjzpaydataList; }
	/**
	 * Lets the package-level listener reach the private request methods.
	 */
	static void requestPayHttp(JzPaymentActivity a, String type, String channel) { a.requestpayHttp(type, channel); }
	static void requestMsmPayHttp(JzPaymentActivity a, String type, String channel) { a.requestMSMpayHttp(type, channel); }
}
