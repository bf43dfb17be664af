/*
 * Base activity giving subclasses a public appId field and a short Toast helper.
 */
package com.jalrolio.activity;

import android.app.Activity;
import android.widget.Toast;

public class JzBaseActivity extends Activity {

	public int appId;

	public void showMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
