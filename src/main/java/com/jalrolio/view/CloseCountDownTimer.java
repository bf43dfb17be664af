/*
 * Counts down for the given time, then reports "close" through the owning ResultDialog's callback;
 * individual ticks do nothing.
 */
package com.jalrolio.view;

import android.os.CountDownTimer;

class CloseCountDownTimer extends CountDownTimer {

	final ResultDialog dialog;
	
	public CloseCountDownTimer(ResultDialog resultDialog, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		dialog = resultDialog;
	}

	@Override
	public void onFinish() {
		dialog.getCallback().onClick("close");
	}

	@Override
	public void onTick(long millisUntilFinished) {
		
	}

}
