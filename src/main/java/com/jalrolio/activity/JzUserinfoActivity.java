/*
 * Loads the Intent's "url" extra into a JavaScript-enabled WebView driven by
 * UserInfoWebViewClient. The back and close images share one click handler, which chooses between
 * page history and finishing.
 */
package com.jalrolio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.jalrolio.config.AppConfig;

/**
 * Shows one of the server's pages (account, service, gift, terms, ...) given as "url".
 */
public class JzUserinfoActivity extends Activity implements View.OnClickListener {

	ImageView mClose;
	private ImageView mBack;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppConfig.resourceId(this, "jzsdkuserinfo", "layout"));
		mBack = (ImageView) findViewById(AppConfig.resourceId(this, "iphoneback", "id"));
		mClose = (ImageView) findViewById(AppConfig.resourceId(this, "ivclose", "id"));
		mWebView = (WebView) findViewById(AppConfig.resourceId(this, "webview", "id"));
		mBack.setOnClickListener(this);
		mClose.setOnClickListener(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new UserInfoWebViewClient(this));
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		// Back steps through the WebView's history while there is any and finishes only at the
		// first page; close always finishes.
		if (v == mBack && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}
}
