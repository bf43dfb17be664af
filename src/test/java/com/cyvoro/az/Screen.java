package com.cyvoro.az;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the part of the device for the demo run and the tests: starts MainActivity, runs the
 * activities the app starts on top of it (handing results back), resumes what lies below when one
 * finishes, and reads what the screen shows.
 */
public class Screen {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();
	/** Addresses handed to apps outside this one (a browser). */
	public final List<String> opened = new ArrayList<>();

	public Screen() {
		TestServer.get();
		// a device has an id; Robolectric's has none until it is given one
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		stack.add(Robolectric.buildActivity(MainActivity.class).setup());
		requestCodes.add(-1);
	}

	public Activity front() {
		return stack.get(stack.size() - 1).get();
	}

	public MainActivity main() {
		return (MainActivity) stack.get(0).get();
	}

	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	private long lastStep = System.currentTimeMillis();

	/** Runs the main thread, its clock kept with real time, and the activity stack once. */
	public void step() {
		long now = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - lastStep));
		lastStep = now;
		ShadowActivity.IntentForResult started;
		while ((started = shadowOf(front()).getNextStartedActivityForResult()) != null) {
			Intent intent = started.intent;
			if (intent.getComponent() == null) {
				opened.add(String.valueOf(intent.getData()));
				continue;
			}
			Class<? extends Activity> type;
			try {
				type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
			stack.get(stack.size() - 1).pause();
			stack.add(Robolectric.buildActivity(type, intent).setup());
			requestCodes.add(started.requestCode);
			shadowOf(Looper.getMainLooper()).idle();
		}
		while (stack.size() > 1 && front().isFinishing()) {
			ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
			int requestCode = requestCodes.remove(requestCodes.size() - 1);
			ShadowActivity shadow = shadowOf(done.get());
			done.pause().stop().destroy();
			if (requestCode >= 0) {
				shadowOf(front()).callOnActivityResult(requestCode, shadow.getResultCode(), shadow.getResultIntent());
			}
			stack.get(stack.size() - 1).resume();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Steps until the condition holds; false when it still does not after maxMs. */
	public boolean waitFor(BooleanSupplier condition, long maxMs) {
		long end = System.currentTimeMillis() + maxMs;
		while (true) {
			step();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Steps for a while, for answers that need not come. */
	public void settle(long ms) {
		waitFor(() -> false, ms);
	}

	/** The view with this id name in the dialog in front, else in the activity in front. */
	public View find(String idName) {
		int id = front().getResources().getIdentifier(idName, "id", front().getPackageName());
		Dialog d = dialog();
		View v = d != null ? d.findViewById(id) : null;
		return v != null ? v : front().findViewById(id);
	}

	public void click(String idName) {
		View v = find(idName);
		if (v == null) {
			// MainActivity's own controls stay in reach beneath the SDK's screens
			v = main().findViewById(main().getResources().getIdentifier(idName, "id", main().getPackageName()));
		}
		if (v == null) {
			throw new IllegalStateException("no view " + idName + " in front");
		}
		v.performClick();
		step();
	}

	/** Taps item n of a list or grid. */
	public void clickItem(String idName, int n) {
		AdapterView<?> list = (AdapterView<?>) find(idName);
		step();
		list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
		step();
	}

	public void type(String idName, String text) {
		((EditText) find(idName)).setText(text);
	}

	/** Presses the back key, down and up, on the dialog or the activity in front. */
	public void back() {
		Dialog d = dialog();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			if (d != null) {
				d.dispatchKeyEvent(key);
			} else {
				front().dispatchKeyEvent(key);
			}
		}
		step();
	}

	public String info() {
		return ((TextView) main().findViewById(R.id.info)).getText().toString();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** What the screen shows, as the demo run prints it. */
	public String describe() {
		StringBuilder sb = new StringBuilder();
		sb.append("  info: ").append(info().trim().replace("\n", "\n        ")).append('\n');
		sb.append("  toast: ").append(toast()).append('\n');
		Dialog d = dialog();
		if (d != null) {
			sb.append("  dialog: ").append(texts(d.getWindow().getDecorView())).append('\n');
		}
		sb.append("  front: ").append(front().getClass().getSimpleName()).append(' ')
				.append(texts(front().getWindow().getDecorView())).append('\n');
		if (!opened.isEmpty()) {
			sb.append("  opened outside: ").append(opened).append('\n');
		}
		return sb.toString();
	}

	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof WebView) {
			out.add("page " + shadowOf((WebView) v).getLastLoadedUrl());
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getId() != R.id.info) {
			out.add(((TextView) v).getText().toString().replace("\n", " "));
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
