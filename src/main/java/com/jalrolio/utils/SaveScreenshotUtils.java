/*
 * Draws an activity's decor view into a bitmap, writes it as a full-quality PNG in the public
 * Pictures folder, and then hands the file to a MediaScanTask on a new thread. saveImageToGallery
 * also stores the calling activity in a static field that the rest of the package can reach.
 */
package com.jalrolio.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves the visitor's account screen to the gallery; ToastHandler tells the user once it is scanned.
 */
public class SaveScreenshotUtils {

	static Activity activity;
	/**
	 * Bound to the main looper, so any message it handles runs on the UI thread.
	 */
	static ToastHandler handler = new ToastHandler(Looper.getMainLooper());

	public static Bitmap captureScreen(Activity act) {
		View view = act.getWindow().getDecorView();
		// Each size is clamped to at least 1 because createBitmap throws for a zero width or
		// height, which a view has before its first layout.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static void saveImageToGallery(Activity act, Bitmap bitmap) {
		activity = act;
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File file = new File(dir, "jz" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			// The scan runs on its own thread; an error while writing is only logged, and the
			// caller gets no result back.
			new Thread(new MediaScanTask(act, file)).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
