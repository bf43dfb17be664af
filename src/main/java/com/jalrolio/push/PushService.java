/*
 * Service whose onBind returns null, so clients cannot bind to it.
 */
package com.jalrolio.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
