/*
 * Demo activity that drives the JzApi SDK: each of six buttons starts one SDK call, and every
 * answer goes into show(), which appends a line to the info view. Answers come from the init and
 * exit listeners and from this class's own ApiListenerInfo and UserApiListenerInfo methods.
 * onCreate sets up the views and click listeners, registers this as the user listener, then calls
 * JzApi.onCreate. Each lifecycle method calls super first and then passes the same event on to
 * JzApi.
 */
package com.cyvoro.az;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrolio.common.ApiListenerInfo;
import com.jalrolio.common.ExitListener;
import com.jalrolio.common.InitListener;
import com.jalrolio.common.JzApi;
import com.jalrolio.common.UserApiListenerInfo;
import com.jalrolio.model.PaymentInfo;

/**
 * The demo game: each button calls one of the SDK's jobs, and what comes back is shown in "info".
 */
public class MainActivity extends Activity implements View.OnClickListener, ApiListenerInfo, UserApiListenerInfo {

	/**
	 * The same APP_ID and APP_KEY pair goes to init, login and every PaymentInfo built in onClick.
	 */
	public static final int APP_ID = 1001;
	public static final String APP_KEY = "cyvoro-demo-key";

	private TextView info;
	private EditText payamount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		info = (TextView) findViewById(R.id.info);
		payamount = (EditText) findViewById(R.id.payamount);
		// A button reaches onClick only if its id is listed here; onClick then tells the buttons
		// apart by view id.
		for (int id : new int[] { R.id.initbt, R.id.loginbt, R.id.paybt, R.id.cesibt, R.id.account, R.id.exitbt }) {
			findViewById(id).setOnClickListener(this);
		}
		JzApi.setUserListener(this);
		JzApi.onCreate(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.initbt) {
			JzApi.init(this, APP_ID, APP_KEY, new InitListener() {
				public void Success(String msg) {
					show("init", msg);
				}

				public void fail(String msg) {
					show("init", msg);
				}
			});
		} else if (id == R.id.loginbt) {
			JzApi.login(this, APP_ID, APP_KEY, this);
		} else if (id == R.id.paybt) {
			// The trimmed field text goes into the order unchecked, so an empty field sends an
			// empty amount; input "6" gives a subject of "6" followed by the fixed suffix.
			String amount = payamount.getText().toString().trim();
			PaymentInfo payInfo = new PaymentInfo();
			payInfo.setAppid(APP_ID);
			payInfo.setAppKey(APP_KEY);
			payInfo.setAmount(amount);
			// The bill number is "demo" plus the millisecond clock, so two orders made in the same
			// millisecond would share a number.
			payInfo.setBillno("demo" + System.currentTimeMillis());
			payInfo.setSubject(amount + "元宝");
			payInfo.setExtrainfo("");
			payInfo.setServerid("1");
			payInfo.setUid("");
			payInfo.setIstest("0");
			payInfo.setRolename("demo");
			payInfo.setRolelevel("1");
			payInfo.setRoleid("1");
			JzApi.payment(this, payInfo, this);
		} else if (id == R.id.cesibt) {
			JzApi.setExtData(this, "enterServer", "1", "demo", "1", "1", "S1", "0", "0", "", "", "");
			// The "sent" line appears as soon as the call returns; no result from setExtData is
			// waited for.
			show("role", "sent");
		} else if (id == R.id.account) {
			JzApi.switchAccount();
		} else if (id == R.id.exitbt) {
			JzApi.exit(this, new ExitListener() {
				public void ExitSuccess(String msg) {
					show("exit", msg);
				}

				public void fail(String msg) {
					show("exit", msg);
				}
			});
		}
	}

	@Override
	public void onSuccess(Object obj) {
		show("result", obj);
	}

	@Override
	public void onLogout(Object obj) {
		show("logout", obj);
	}

	/**
	 * String concatenation turns a null obj into the text "null" rather than throwing.
	 */
	private void show(String what, Object obj) {
		info.append(what + ": " + obj + "\n");
	}

	@Override
	protected void onResume() {
		super.onResume();
		JzApi.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JzApi.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		JzApi.onStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		JzApi.onRestart(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		JzApi.onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		JzApi.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		JzApi.onActivityResult(this, requestCode, resultCode, data);
	}
}
