/*
 * Runnable that asks the Android media scanner to scan one file and registers a
 * ScanCompletedListener for when scanning ends.
 */
package com.jalrolio.utils;

import android.app.Activity;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * 
 *<p>功能描述：通知媒体库扫描文件</p>
 */
class MediaScanTask implements Runnable {

	private final Activity activity;
	private final File file;

	MediaScanTask(Activity act, File f) {
		activity = act;
		file = f;
	}

	@Override
	public void run() {
		// A null MIME-type array lets the scanner infer the type from the file.
		MediaScannerConnection.scanFile(activity, new String[] { file.getAbsolutePath() }, null,
				new ScanCompletedListener(this));
	}

}
