/*
 * Dialog from the jzsdkupdatedialog layout that shows the server's update text and sends both the
 * later and update buttons to one UpdataDialogListener. The force flag given to the constructor
 * decides in onCreate whether the later button is shown. InitTest checks both the optional and the
 * forced case.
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
 * Tells of a new version; a forced update has no "later" button.
 */
public class UpdataDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private String mMsg;
	private boolean mForce;
	private UpdataDialogListener mListener;
	private View mView;

	public UpdataDialog(Context context, int theme, String msg, boolean force, UpdataDialogListener listener) {
		super(context, theme);
		this.mContext = context;
		this.mMsg = msg;
		this.mForce = force;
		this.mListener = listener;
		mView = LayoutInflater.from(context).inflate(AppConfig.resourceId(context, "jzsdkupdatedialog", "layout"), null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mView);
		((TextView) findViewById(AppConfig.resourceId(mContext, "result_updata", "id"))).setText(mMsg);
		View later = findViewById(AppConfig.resourceId(mContext, "next_button_updata", "id"));
		later.setOnClickListener(this);
		// When force is true the later button is GONE. Its listener is still attached, but the
		// update button is the only one the user can reach.
		later.setVisibility(mForce ? View.GONE : View.VISIBLE);
		// Both buttons call the same listener, which has to tell them apart by the View it
		// receives.
		findViewById(AppConfig.resourceId(mContext, "button_updata", "id")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		mListener.onClick(v);
	}

	public interface UpdataDialogListener {
		public void onClick(View v);
	}
}
