/*
 * Gives the app a persistent installation identifier: a random UUID written once to a file named
 * INSTALLATION in the app's files directory. The ID is then read back and cached in a static
 * field. The synchronized getter creates the file only when more than 50 MiB are free; otherwise
 * it logs and returns null without caching, so a later call retries. I/O errors are rethrown
 * unchecked.
 */
package com.jalrolio.utils;

import android.content.Context;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationStore {
	private static String installationId;

	public synchronized static String getInstallationId(Context context) {
		if (InstallationStore.installationId == null) {
			File installation = new File(context.getFilesDir(), "INSTALLATION");
			if (installation == null) {
				return InstallationStore.installationId;
			}
			try {
				// check the available storage size first, if less than 50M ,then
				// not write
				if (hasEnoughStorage(context)) {
					// An existing file is read as is, so the ID stays stable across launches until
					// the file is deleted.
					if (!installation.exists()) {
						writeNewId(installation);
					}
					InstallationStore.installationId = readIdFile(installation);
				} else {
					Log.i("jz", "-------insufficient memory-----");
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return InstallationStore.installationId;
	}

	private static String readIdFile(File installation) throws java.io.IOException {
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		// The whole file becomes the ID; the written UUID is 36 ASCII characters, decoded with the
		// platform default charset.
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		return new String(bytes);
	}

	private static void writeNewId(File installation) throws java.io.IOException {
		FileOutputStream out = new FileOutputStream(installation);
		String id = UUID.randomUUID().toString();
		out.write(id.getBytes());
		out.close();
	}

	/**
	 * @Description whether more than 50M is available in the files directory
	 */
	public static boolean hasEnoughStorage(Context context) {
		// The threshold is 52,428,800 bytes and the test is strict, so exactly 50 MiB free counts
		// as too little.
		return getAvailableStorage(context) > 50 * 1024 * 1024;
	}

	/**
	 * @Description get the available storage size of the files directory
	 */
	public static long getAvailableStorage(Context context) {

		File file = context.getFilesDir();
		StatFs stat = new StatFs(file.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Free bytes are the blocks available to the app times the block size; e.g. 12,800 blocks
		// of 4096 bytes give 52,428,800.
		return availableBlocks * blockSize;

	}
}
