/*
 * Dialog that inflates the jzsdklogindialog layout by resource name and passes clicks on its
 * cancel button to the caller's CancelListener. The layout is inflated in the constructor but set
 * as content only in onCreate. The button is therefore found only once the dialog is first shown.
 */
package com.jalrolio.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.jalrolio.config.AppConfig;

/**
 * 带取消按钮的登录提示对话框，点击事件交给 CancelListener 处理
 */
public class AutoLoginDialog extends Dialog implements
        View.OnClickListener {

	private Button button;
    private Context mContext;
    private CancelListener mListener;
    private View mView;

    public AutoLoginDialog(Context context, int theme,CancelListener listener) {
        super(context, theme);
        this.mContext = context;
        this.mListener=listener;
        // Layouts and ids are looked up by name through AppConfig rather than through R constants.
        mView = LayoutInflater.from(context).inflate(AppConfig.resourceId(context, "jzsdklogindialog", "layout"), null);
    }

    @Override
    public void onClick(View v) {
    	// Only the clicked View is passed on; the dialog does not dismiss itself.
    	mListener.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(mView);
        button=(Button)findViewById(AppConfig.resourceId(mContext, "button_cancel", "id"));
        button.setOnClickListener(this);

    }

    public  interface CancelListener{
    	public void onClick(View v);
    }
}
