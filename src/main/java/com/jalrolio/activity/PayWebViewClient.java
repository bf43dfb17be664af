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
        sslErrorHandler.cancel();
    }

    PayWebViewClient(JzPaywebActivity jzPaywebActivity) {
        this.activity = jzPaywebActivity;
    }

    @Override
    @TargetApi(15)
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (!str.startsWith("intent://") && !str.startsWith("alipays://")) {
            if (this.activity.isalipay) {
                webView.loadUrl(str);
                return true;
            } else if (str.startsWith("weixin://")) {
                try {
                    // Adding BROWSABLE and clearing component and selector limits the intent to
                    // browsable activities chosen by the system, not one named in the link.
                    Intent parseUri = Intent.parseUri(str, Intent.URI_INTENT_SCHEME);
                    parseUri.addCategory(Intent.CATEGORY_BROWSABLE);
                    parseUri.setComponent(null);
                    parseUri.setSelector(null);
                    webView.getContext().startActivity(parseUri);
                    return true;
                } catch (Exception e) {
                    Toast.makeText(this.activity, "请安装微信", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    return true;
                }
            } else if (str.startsWith("weixin://") || str.startsWith("http:") || str.startsWith("https:")) {
                // http and https return false here, so the WebView loads them itself.
                return super.shouldOverrideUrlLoading(webView, str);
            } else {
                // Any other scheme is handed to the system to open.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                try {
                    this.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {// no installed app opens this scheme
                    e.printStackTrace();
                }
                return true;
            }
        } else {
            try {
                this.activity.isalipay = true;
                Intent parseUri2 = Intent.parseUri(str, Intent.URI_INTENT_SCHEME);
                parseUri2.addCategory(Intent.CATEGORY_BROWSABLE);
                parseUri2.setComponent(null);
                parseUri2.setSelector(null);
                this.activity.startActivityIfNeeded(parseUri2, -1);
                return true;
            } catch (Exception e2) {
                e2.printStackTrace();
                return true;
            }
        }
    }
}
