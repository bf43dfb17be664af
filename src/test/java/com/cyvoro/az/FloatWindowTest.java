/*
 * Robolectric tests of the float window that the SDK adds to the game's activity after sign-in.
 * The helpers find the window among the views the shadow window manager holds. They read its icon
 * and backgrounds as the resource ids the drawables came from, and its alpha from the window
 * layout params. The tests cover showing after sign-in, the half-hide at the edge, dragging, the
 * menu's pages and the removing item, and init flags that hide items and pick badges.
 */
package com.cyvoro.az;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.jalrolio.activity.JzUserinfoActivity;
import com.jalrolio.common.JzApi;
import com.jalrolio.config.AppConfig;
import com.jalrolio.view.JzFloatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

	/** The float window added to the game's activity, or null. */
	static JzFloatView floatView(Screen s) {
		// The shadow window manager lists every view added to the activity's window; the float is
		// matched by type, and the first one found is returned.
		ShadowWindowManagerImpl wm = Shadow.extract(s.main().getWindowManager());
		for (View v : wm.getViews()) {
			if (v instanceof JzFloatView) {
				return (JzFloatView) v;
			}
		}
		return null;
	}

	static int image(JzFloatView f) {
		// Drawables are compared by the resource id they were created from, since drawable objects
		// do not compare by their image.
		return shadowOf(((ImageView) f.findViewById(R.id.float_view_icon_imageView)).getDrawable()).getCreatedFromResId();
	}

	static int background(JzFloatView f, int id) {
		return shadowOf(f.findViewById(id).getBackground()).getCreatedFromResId();
	}

	static float alpha(JzFloatView f) {
		// Alpha is set on the window's layout params, not on the view, so the half-hide is read
		// from there.
		return ((WindowManager.LayoutParams) f.getLayoutParams()).alpha;
	}

	@Test
	public void showsAfterSignInAndHalfHidesAtTheEdge() {
		Screen s = LoginTest.start(false);
		// There is no float before sign-in.
		assertNull(floatView(s));
		LoginTest.signIn(s);
		JzFloatView f = floatView(s);
		assertNotNull(f);
		assertEquals(View.VISIBLE, f.getVisibility());
		assertEquals(R.drawable.jalrolio_floatlogo, image(f));
		assertEquals(1.0f, alpha(f), 0);
		// Waits up to 9 s of looper time for the half-hide, in which alpha drops from 1.0 to 0.7
		// and the icon changes to the edge image.
		assertTrue(s.waitFor(() -> alpha(f) == 0.7f, 9000));
		assertEquals(R.drawable.jalrolio_floatleftr, image(f));
	}

	@Test
	public void followsAFingerThatMovesAlongOneAxis() {
		Screen s = LoginTest.start(false);
		LoginTest.signIn(s);
		JzFloatView f = floatView(s);
		View button = f.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// Down at (20,20) and move to (80,20): the window follows the finger's 60 px step in x and
		// 0 in y, which ends at x 60, y 0.
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, 20, 0));
		WindowManager.LayoutParams p = (WindowManager.LayoutParams) f.getLayoutParams();
		assertEquals(60, p.x);
		assertEquals(0, p.y);
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 80, 20, 0));
		// Runs whatever the up event posted to the main looper.
		s.step();
	}

	@Test
	public void menuOpensPagesAndLastItemRemovesTheWindow() {
		Screen s = LoginTest.start(false);
		LoginTest.signIn(s);
		JzFloatView f = floatView(s);
		assertEquals(R.drawable.jalrolio_kefur, background(f, R.id.tv_kefu));
		assertEquals(R.drawable.jalrolio_libaor, background(f, R.id.tv_libao));
		int[] items = { R.id.tv_account, R.id.tv_kefu, R.id.tv_libao, R.id.tv_tuijian };
		String[] pages = { AppConfig.USERURL, AppConfig.SERVICEURL, AppConfig.LIBAOURL, AppConfig.TUIJIANURL };
		// The recommend page comes from the local test server, so every page here opens without an
		// outside network.
		assertEquals(TestServer.get().base() + "/page/tuijian", pages[3]);
		for (int i = 0; i < items.length; i++) {
			// Each round opens the menu, taps one item, and expects its page in JzUserinfoActivity
			// with the float and menu hidden. Back then shows the float again.
			f.getChildAt(0).performClick();
			assertEquals(View.VISIBLE, f.findViewById(R.id.ll_menu).getVisibility());
			f.findViewById(items[i]).performClick();
			s.step();
			assertTrue(s.front() instanceof JzUserinfoActivity);
			assertEquals(pages[i], shadowOf((WebView) s.find("webview")).getLastLoadedUrl());
			assertEquals(View.GONE, f.getVisibility());
			assertEquals(View.GONE, f.findViewById(R.id.ll_menu).getVisibility());
			s.back();
			assertTrue(s.front() == s.main());
			assertEquals(View.VISIBLE, f.getVisibility());
		}
		// After their pages have been visited, the kefu and libao backgrounds change from the
		// kefur/libaor drawables to kefut/libaot.
		assertEquals(R.drawable.jalrolio_kefut, background(f, R.id.tv_kefu));
		assertEquals(R.drawable.jalrolio_libaot, background(f, R.id.tv_libao));

		// a sign-in that gave no gift page
		AppConfig.LIBAOURL = "";
		// Both the static URL and the copy saved in the gameuser preferences are emptied, so
		// neither of them supplies a page.
		LoginTest.prefs("gameuser").edit().putString("liboaurl", "").commit();
		f.getChildAt(0).performClick();
		f.findViewById(R.id.tv_libao).performClick();
		s.step();
		// With no page, the item only toasts and the game's activity stays in front.
		assertEquals("此功能暂未开通", Screen.toast());
		assertTrue(s.front() == s.main());

		f.getChildAt(0).performClick();
		// The last menu item removes the window from the window manager instead of hiding it.
		f.findViewById(R.id.tv_fudian).performClick();
		assertNull(floatView(s));
		// Pausing and resuming the game does not bring a removed float back.
		JzApi.onPause(s.main());
		JzApi.onResume(s.main());
		assertNull(floatView(s));
	}

	@Test
	public void initFlagsHideItemsAndChooseBadges() {
		Screen s = LoginTest.start(false);
		try {
			// as an init reply that turns the items and badges off
			AppConfig.USERFLOAT = AppConfig.SERVICEFLOAT = AppConfig.LIBAOFLOAT = AppConfig.TUIJIANFLOAT = "0";
			AppConfig.SERVICENEW = AppConfig.LIBAONEW = "0";
			// The flags are set before sign-in so the float built at sign-in reads them.
			LoginTest.signIn(s);
			JzFloatView f = floatView(s);
			for (int id : new int[] { R.id.tv_account, R.id.tv_kefu, R.id.tv_libao, R.id.tv_tuijian }) {
				assertEquals(View.GONE, f.findViewById(id).getVisibility());
			}
			assertEquals(View.VISIBLE, f.findViewById(R.id.tv_fudian).getVisibility());
			// With the new-badge flags off, the badges start on the kefut/libaot drawables, the
			// same as after a visit.
			assertEquals(R.drawable.jalrolio_kefut, background(f, R.id.tv_kefu));
			assertEquals(R.drawable.jalrolio_libaot, background(f, R.id.tv_libao));
			assertTrue(s.waitFor(() -> alpha(f) == 0.7f, 9000));
			// With these flags, the half-hidden icon is jalrolio_floatleft rather than
			// jalrolio_floatleftr.
			assertEquals(R.drawable.jalrolio_floatleft, image(f));
		} finally {
			// Put back to "1" even when an assertion fails, since AppConfig is static and later
			// tests read it.
			AppConfig.USERFLOAT = AppConfig.SERVICEFLOAT = AppConfig.LIBAOFLOAT = AppConfig.TUIJIANFLOAT = "1";
			AppConfig.SERVICENEW = AppConfig.LIBAONEW = "1";
		}
	}
}
