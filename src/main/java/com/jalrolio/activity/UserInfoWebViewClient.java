package com.jalrolio.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class UserInfoWebViewClient extends WebViewClient {
    final JzUserinfoActivity activity;

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        sslErrorHandler.cancel();
    }

    UserInfoWebViewClient(JzUserinfoActivity jzUserinfoActivity) {
        this.activity = jzUserinfoActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Any navigation shows the close button, so the user can leave a page that was opened from
        // a link.
        this.activity.mClose.setVisibility(View.VISIBLE);
        // Only WeChat wap pay links leave the WebView. Clearing component and selector leaves the
        // choice to the system among browsable activities. A failed launch still counts as handled.
        if (url.startsWith("weixin://wap/pay")) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                webView.getContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        } else {
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }
}
