/*
 * Receives the media scanner's completion callback and sends an empty message 0 to
 * SaveScreenshotUtils.handler, ignoring the path and URI.
 */
package com.jalrolio.utils;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * 
 *<p>功能描述：扫描完成监听</p>
 */
class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

	final MediaScanTask task;

	ScanCompletedListener(MediaScanTask t) {
		task = t;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		SaveScreenshotUtils.handler.sendEmptyMessage(0);
	}

}
