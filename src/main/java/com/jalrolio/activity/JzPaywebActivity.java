/*
 * Loads the page given by the Intent's "url" extra into a JavaScript-enabled WebView driven by
 * PayWebViewClient. The on-screen back button and the hardware back key both go through back().
 * back() sets RESULT_OK with a fixed "result" text and finishes, so the caller gets the same
 * answer whatever happened on the page.
 */
package com.jalrolio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.jalrolio.config.AppConfig;

/**
 * The pay page of one order; leaving it hands "result" back to the payment screen.
 */
public class JzPaywebActivity extends Activity {

	public boolean isalipay = false;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppConfig.resourceId(this, "jzsdkrechargewebview", "layout"));
		mWebView = (WebView) findViewById(AppConfig.resourceId(this, "webview", "id"));
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new PayWebViewClient(this));
		mWebView.loadUrl(getIntent().getStringExtra("url"));
		findViewById(AppConfig.resourceId(this, "web_backbtn", "id")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	private void back() {
		Intent data = new Intent();
		data.putExtra("result", "支付结果以到账为准");
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the default back handling, which would finish
		// without setting this result, does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
