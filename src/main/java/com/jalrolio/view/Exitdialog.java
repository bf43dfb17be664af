/*
 * Dialog built from the jzsdkexitdialog layout. Its exit and cancel buttons share one click path
 * to the Exitdialoglistener, which tells them apart by the clicked View. The dialog never
 * dismisses itself, so closing it is left to the listener.
 */
package com.jalrolio.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.jalrolio.config.AppConfig;

/**
 * Asks before leaving the game; both buttons go to the Exitdialoglistener.
 */
public class Exitdialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private Exitdialoglistener mListener;
	private View mView;

	public Exitdialog(Context context, int theme, Exitdialoglistener listener) {
		super(context, theme);
		this.mContext = context;
		this.mListener = listener;
		mView = LayoutInflater.from(context).inflate(AppConfig.resourceId(context, "jzsdkexitdialog", "layout"), null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mView);
		// Both ids must exist in the layout; if findViewById returned null, setOnClickListener
		// would throw here and the dialog could not be created.
		findViewById(AppConfig.resourceId(mContext, "dialog_exit", "id")).setOnClickListener(this);
		findViewById(AppConfig.resourceId(mContext, "dialog_cancel", "id")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		mListener.onClick(v);
	}

	public interface Exitdialoglistener {
		public void onClick(View v);
	}
}
