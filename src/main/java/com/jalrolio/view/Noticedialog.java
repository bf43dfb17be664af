/*
 * Shows a dialog with a WebView that loads the given URL and exposes a JavaScript bridge to the
 * page. While the dialog exists, AppConfig.isnopay is true. A tap on the close image, or a cancel,
 * reports "back" to the NoticeListener and sets the flag back to false.
 */
package com.jalrolio.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.jalrolio.config.AppConfig;
import com.jalrolio.utils.JsInterface;

public class Noticedialog extends Dialog implements View.OnClickListener {
    public Context mContext;
    public View mView;
    public ImageView mImageview;
    public WebView mWebvView;
    public String mUrl;
    public NoticeListener mNoticeListener;
    /**
     * Sets isnopay and inflates the layout in the constructor; onCreate later installs it with
     * setContentView.
     */
    public Noticedialog(Context context, int theme, String url, NoticeListener listener) {
        super(context, theme);
        this.mContext = context;
        this.mUrl = url;
        mNoticeListener = listener;
        AppConfig.isnopay = true;
        mView = LayoutInflater.from(context).inflate(AppConfig.resourceId(context, "jzsdkuserinfo", "layout"), null);
    }

    @Override
    public void onClick(View v) {
        mNoticeListener.onClick("back");
        AppConfig.isnopay = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        mImageview=(ImageView)findViewById(AppConfig.resourceId(mContext, "iphoneback", "id"));
        mWebvView=(WebView)findViewById(AppConfig.resourceId(mContext, "webview", "id"));

        mWebvView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 排版适应屏幕
        mWebvView.setVerticalScrollBarEnabled(false);
        mWebvView.getSettings().setSupportZoom(false);
        mWebvView.getSettings().setSaveFormData(false);
        mWebvView.getSettings().setSavePassword(false);
        mWebvView.getSettings().setJavaScriptEnabled(true);
        mWebvView.getSettings().setBuiltInZoomControls(false); // 不显示缩放按钮
        mWebvView.getSettings().setJavaScriptEnabled(true);
        mWebvView.getSettings().setSupportZoom(false);
        // Page scripts reach the JsInterface methods through the global name AndroidWebView.
        mWebvView.addJavascriptInterface(new JsInterface(mContext), "AndroidWebView");
        mWebvView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 自动开窗设置为true
        mWebvView.requestFocus(View.FOCUS_DOWN);
        mWebvView.loadUrl(mUrl);
        mImageview.setOnClickListener(this);
        // the back key and a touch outside close the notice as the close image does
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Noticedialog.this.onClick(mImageview);
            }
        });
    }

    /**
     * Callback for the close action; this dialog only ever passes the status "back".
     */
    public interface  NoticeListener{
        public void onClick(String status);
    }

}
