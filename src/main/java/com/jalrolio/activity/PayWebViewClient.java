package com.jalrolio.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class PayWebViewClient extends WebViewClient {
    final JzPaywebActivity activity;

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancelling drops the page with the certificate error instead of loading it.
        sslErrorHandler.cancel();
    }

    PayWebViewClient(JzPaywebActivity jzPaywebActivity) {
        this.activity = jzPaywebActivity;
    }

    @Override
    @TargetApi(15)
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (!url.startsWith("intent://") && !url.startsWith("alipays://")) {
            if (this.activity.isalipay) {
                webView.loadUrl(url);
                return true;
            } else if (url.startsWith("weixin://")) {
                try {
                    // Adding BROWSABLE and clearing component and selector limits the intent to
                    // browsable activities chosen by the system, not one named in the link.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    webView.getContext().startActivity(intent);
                    return true;
                } catch (Exception e) {
                    // A parse or launch failure shows a toast and still counts as handled, so the
                    // WebView never tries to load the weixin scheme itself.
                    Toast.makeText(this.activity, "请安装微信", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    return true;
                }
            } else if (url.startsWith("weixin://") || url.startsWith("http:") || url.startsWith("https:")) {
                // Default handling returns false, and the WebView then loads the http or https
                // page itself.
                return super.shouldOverrideUrlLoading(webView, url);
            } else {
                // Any other scheme is offered to installed apps; the link is treated as handled
                // either way.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    this.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {// no installed app opens this scheme
                    e.printStackTrace();
                }
                return true;
            }
        } else {
            try {
                // The flag is set before parsing, so it stays set even if the launch below fails.
                this.activity.isalipay = true;
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                // Request code -1 asks for no result; the launch only happens when a different
                // activity is needed to handle the intent.
                this.activity.startActivityIfNeeded(intent, -1);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
    }
}
