/*
 * Dialog that shows a result message in the jzsdkrecharge_result layout and starts a
 * CloseCountDownTimer when it is created. A tap on the result button cancels that timer and
 * reports "close" to the ResultListener. getCallback has package access, so classes in this
 * package can reach the same listener.
 */
package com.jalrolio.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalrolio.config.AppConfig;

/**
 * Shows a payment's result and closes itself after its count.
 */
public class ResultDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private String mMessage;
	private ResultListener mListener;
	private View mView;
	private CloseCountDownTimer mTimer;

	public ResultDialog(Context context, int theme, String message, ResultListener listener) {
		super(context, theme);
		this.mContext = context;
		this.mMessage = message;
		this.mListener = listener;
		mView = LayoutInflater.from(context).inflate(AppConfig.resourceId(context, "jzsdkrecharge_result", "layout"), null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mView);
		((TextView) findViewById(AppConfig.resourceId(mContext, "result", "id"))).setText(mMessage);
		findViewById(AppConfig.resourceId(mContext, "resultbutton", "id")).setOnClickListener(this);
		// Runs 3000 ms in 1000 ms ticks and is given this dialog. It is created only in onCreate,
		// so mTimer stays null until the dialog has been shown.
		mTimer = new CloseCountDownTimer(this, 3000, 1000);
		mTimer.start();
	}

	@Override
	public void onClick(View v) {
		// The timer is stopped before the listener runs; the dialog itself does not dismiss here.
		mTimer.cancel();
		mListener.onClick("close");
	}

	ResultListener getCallback() {
		return mListener;
	}

	public interface ResultListener {
		public void onClick(String string);
	}
}
