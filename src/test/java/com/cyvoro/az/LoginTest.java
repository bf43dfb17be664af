/*
 * Robolectric tests of the sign-in screen. The static helpers start, openLogin, openAndCancel,
 * signIn and awaitResult are reused by JzApiCallsTest and follow the app's order: init first, then
 * the login button, then either the auto-login or a cancelled one. Login results are counted in
 * the text of the screen's info view, so a wait can ask for one more result than before. The tests
 * cover visitor registration with a screenshot, field checks, server error messages, saved
 * accounts in the list popup, and the pages opened after sign-in.
 */
package com.cyvoro.az;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalrolio.activity.JzLoginActivity;
import com.jalrolio.activity.JzUserinfoActivity;
import com.jalrolio.config.AppConfig;
import com.jalrolio.utils.FloatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** The device's media scanner: it reports each file as scanned (Robolectric's never answers). */
	@Implements(MediaScannerConnection.class)
	public static class ScanningShadow {
		/**
		 * The callback runs at once on the caller's thread and only paths[0] is reported, so the
		 * app's wait for the scan ends inside this call.
		 */
		@Implementation
		protected static void scanFile(Context context, String[] paths, String[] types,
				MediaScannerConnection.OnScanCompletedListener callback) {
			callback.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0])));
		}
	}

	/**
	 * Static settings such as ISACCOUNT and the float window outlive a test, so they are reset
	 * here. Storage permission is granted only when storage is true, which lets tests reach the
	 * path where no screenshot or backup is written.
	 */
	static Screen start(boolean storage) {
		AppConfig.ISACCOUNT = true;
		// a new process: no float window from an earlier sign-in
		FloatManager.destroyFloat();
		if (storage) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		Screen s = new Screen();
		s.click("initbt");
		assertTrue(s.waitFor(() -> s.info().contains("init: success"), 5000));
		return s;
	}

	/** Taps login and waits for the sign-in screen with a name in it. */
	static void openLogin(Screen s) {
		s.click("loginbt");
		// The name field is filled after the activity appears, so the wait also asks for a
		// non-empty name.
		assertTrue(s.waitFor(() -> s.front() instanceof JzLoginActivity && !text(s, "jz_edit_user").isEmpty(), 5000));
	}

	/** Opens the sign-in screen and stops the auto-login; returns {name, password} shown. */
	static String[] openAndCancel(Screen s) {
		openLogin(s);
		// The auto-login dialog must show before the cancel button can be clicked; the assertNull
		// after the click shows that cancelling closes it synchronously.
		assertTrue(s.waitFor(() -> s.dialog() != null, 3000));
		s.click("button_cancel");
		assertNull(s.dialog());
		return new String[] { text(s, "jz_edit_user"), text(s, "jz_edit_pwd") };
	}

	/** Waits for one more login result, which ends on MainActivity. */
	static void awaitResult(Screen s, int before) {
		// before is the result count taken earlier. The info text doubles as the failure message,
		// so a timeout shows what arrived.
		assertTrue(s.info(), s.waitFor(() -> count(s.info()) > before && s.front() == s.main(), 6000));
	}

	/** Opens the sign-in screen and lets the auto-login sign in; returns the name. */
	static String signIn(Screen s) {
		// The count is taken before opening the screen so that a fast auto-login result is still
		// counted as new.
		int before = count(s.info());
		openLogin(s);
		String name = text(s, "jz_edit_user");
		awaitResult(s, before);
		return name;
	}

	static int count(String info) {
		// With limit -1 trailing empty pieces are kept, so the count equals the occurrences: "x
		// result=success" gives ["x ", ""], length 2, count 1, where a plain split would give 0.
		return info.split("result=success", -1).length - 1;
	}

	static String text(Screen s, String id) {
		// Throws ClassCastException if the view with that id name is not an EditText.
		return ((EditText) s.find(id)).getText().toString();
	}

	static SharedPreferences prefs(String name) {
		// Opens the same private preferences file the app uses under that name, so tests can both
		// read and clear it.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	@Config(shadows = ScanningShadow.class)
	public void firstStartRegistersVisitorAndSignsIn() {
		// Storage is granted, so the visitor's details are saved as a picture and a toast confirms
		// it.
		Screen s = start(true);
		openLogin(s);
		String name = text(s, "jz_edit_user");
		assertFalse(text(s, "jz_edit_pwd").isEmpty());
		assertNotNull(s.dialog());
		assertTrue(Screen.texts(s.dialog().getWindow().getDecorView()).contains("取消"));
		assertTrue(s.waitFor(() -> "游客账号已截图保存到相册".equals(Screen.toast()), 3000));
		// Exactly one picture is expected. ScanningShadow's immediate callback lets the app's save
		// finish.
		assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
		awaitResult(s, 0);
		assertTrue(s.info(), s.info().contains("username=" + name));
		assertNull(s.dialog());
	}

	@Test
	@Config(shadows = ScanningShadow.class)
	public void cancelStopsAutoLoginAndNoScreenshotWithoutStorage() {
		Screen s = start(false);
		openAndCancel(s);
		// Waits long enough that an auto-login left running would have produced a result.
		s.settle(3000);
		assertTrue(s.front() instanceof JzLoginActivity);
		assertFalse(s.info(), s.info().contains("result"));
		// The last toast is still the init one, so cancelling showed no toast of its own.
		assertEquals("初始化成功", Screen.toast());
		String[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list();
		assertTrue(pictures == null || pictures.length == 0);
		// With no account saved, the list button only shows a toast and opens no popup.
		s.click("jz_userlist");
		assertEquals("亲,快点登陆吧!", Screen.toast());
	}

	@Test
	public void typedLoginChecksFieldsAndShowsServerMessage() {
		Screen s = start(false);
		String[] visitor = openAndCancel(s);
		s.type("jz_edit_user", "");
		s.click("jz_login");
		// The empty name is refused before anything is sent.
		assertEquals("账号不能为空！", Screen.toast());
		s.type("jz_edit_user", visitor[0]);
		s.type("jz_edit_pwd", "");
		s.click("jz_login");
		assertEquals("密码不为空！", Screen.toast());
		// After the wait the same toast remains, so no later toast replaced the local check's
		// message.
		s.settle(1000);
		assertEquals("密码不为空！", Screen.toast());
		// An "x" suffix makes the password wrong; the server's message is shown and the screen
		// stays.
		s.type("jz_edit_pwd", visitor[1] + "x");
		s.click("jz_login");
		assertTrue(s.waitFor(() -> "密码错误".equals(Screen.toast()), 3000));
		assertTrue(s.front() instanceof JzLoginActivity);
		s.type("jz_edit_pwd", visitor[1]);
		s.click("jz_login");
		awaitResult(s, 0);
		assertTrue(s.info(), s.info().contains("username=" + visitor[0]));
	}

	@Test
	public void serverErrorStatusReachesTheMessage() throws Exception {
		Screen s = start(false);
		String[] visitor = openAndCancel(s);
		InitTest.Wire wire = new InitTest.Wire();
		// The request goes out only after the password is typed and login clicked below; close
		// runs in finally, even when an assertion fails.
		try {
			wire.answer("Common/Login", 503, "busy");
			s.type("jz_edit_pwd", visitor[1]);
			s.click("jz_login");
			// The toast is the network-failure text with the HTTP status 503 appended.
			assertTrue(Screen.toast(), s.waitFor(() -> "网络连接失败，请检查您的网络连接!503".equals(Screen.toast()), 3000));
			assertTrue(s.front() instanceof JzLoginActivity);
		} finally {
			wire.close();
		}
	}

	@Test
	public void backupFileWithoutAWholeEntryRegistersAVisitor() throws Exception {
		Screen s = start(true);
		File backup = JzApiCallsTest.backup();
		// Seeds the backup with a Base64 entry that has a name and a separator but nothing after
		// it; sign-in must not use that name.
		Files.write(backup.toPath(), Base64.getEncoder().encode("name-only#".getBytes(StandardCharsets.UTF_8)));
		String name = signIn(s);
		assertFalse(name, name.equals("name-only"));
		assertTrue(s.info(), s.info().contains("username=" + name));
	}

	@Test
	public void successSavesUserAndNextStartSignsInByItself() {
		Screen s = start(false);
		TestServer server = TestServer.get();
		// With valid set, a successful sign-in opens JzUserinfoActivity on that URL instead of
		// returning to MainActivity.
		server.valid = server.base() + "/page/valid";
		openLogin(s);
		String name = text(s, "jz_edit_user");
		assertTrue(s.waitFor(() -> count(s.info()) == 1 && s.front() instanceof JzUserinfoActivity, 6000));
		WebView page = (WebView) s.find("webview");
		assertEquals(server.base() + "/page/valid", shadowOf(page).getLastLoadedUrl());
		String info = s.info();
		assertTrue(info, info.contains("uid=" + AppConfig.uid + ",") && info.contains("token=" + AppConfig.gametoken));
		assertEquals(name, AppConfig.userName);
		assertEquals(name, prefs("jzaccount_file_name").getString("jzaccount_1", ""));
		// The user and service URLs are stored in the "gameuser" preferences along with the name
		// saved in the account file.
		assertEquals(AppConfig.USERURL, prefs("gameuser").getString("userurl", ""));
		assertEquals(server.base() + "/page/user?uid=" + AppConfig.uid, AppConfig.USERURL);
		assertEquals(server.base() + "/page/service", prefs("gameuser").getString("serviceurl", ""));
		s.back();
		assertTrue(s.waitFor(() -> s.front() == s.main(), 3000));

		// Second round: valid is cleared and authentication set, so the saved user signs in by
		// itself and the authentication page opens.
		server.valid = "";
		server.authentication = server.base() + "/page/auth";
		s.click("loginbt");
		assertTrue(s.waitFor(() -> s.front() instanceof JzLoginActivity, 3000));
		assertEquals(name, text(s, "jz_edit_user"));
		assertNotNull(s.dialog());
		assertTrue(s.waitFor(() -> count(s.info()) == 2 && s.front() instanceof JzUserinfoActivity, 6000));
		assertEquals(server.base() + "/page/auth", shadowOf((WebView) s.find("webview")).getLastLoadedUrl());
		// The name must appear after the first round's text, so it comes from the second result.
		assertTrue(s.info(), s.info().lastIndexOf("username=" + name) > info.length());
	}

	@Test
	public void listButtonShowsSavedAccountsAndFillsTheChosenOne() {
		Screen s = start(false);
		// a and b are visitors registered and then cancelled; c signs in through the auto-login.
		String[] a = openAndCancel(s);
		s.back();
		String[] b = openAndCancel(s);
		s.back();
		String c = signIn(s);
		// b is typed in first and a last, so a is the most recent login.
		for (String[] typed : new String[][] { b, a }) {
			openAndCancel(s);
			s.type("jz_edit_user", typed[0]);
			s.type("jz_edit_pwd", typed[1]);
			int before = count(s.info());
			s.click("jz_login");
			awaitResult(s, before);
		}
		openAndCancel(s);
		// The field is filled with the most recent login.
		assertEquals(a[0], text(s, "jz_edit_user"));
		s.click("jz_userlist");
		assertTrue(s.waitFor(() -> popup() != null && popup().isShowing(), 3000));
		ListView list = (ListView) popup().getContentView().findViewById(R.id.poplist);
		assertEquals(3, list.getAdapter().getCount());
		// The list runs newest first: a, b, then c.
		assertEquals(a[0] + b[0] + c, "" + list.getAdapter().getItem(0) + list.getAdapter().getItem(1) + list.getAdapter().getItem(2));
		// Picks position 1, which is b; step runs the main looper once so the popup can dismiss
		// and fill the fields.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		s.step();
		assertFalse(popup().isShowing());
		assertEquals(b[0], text(s, "jz_edit_user"));
		assertEquals(b[1], text(s, "jz_edit_pwd"));
	}

	private static PopupWindow popup() {
		// Returns the newest popup the application shadow has recorded, or null if none has been
		// shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void forgotPasswordOpensPageWhoseCloseShowsOnNavigation() {
		Screen s = start(false);
		openAndCancel(s);
		s.click("jz_forgetpassword");
		assertTrue(s.waitFor(() -> s.front() instanceof JzUserinfoActivity, 3000));
		WebView page = (WebView) s.find("webview");
		assertEquals(AppConfig.FPWD, shadowOf(page).getLastLoadedUrl());
		assertEquals(TestServer.get().base() + "/page/fpwd", AppConfig.FPWD);
		// The close button is hidden on the first page and shows only after the page navigates to
		// another URL.
		assertEquals(View.GONE, s.find("ivclose").getVisibility());
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, TestServer.get().base() + "/page/reset");
		assertEquals(View.VISIBLE, s.find("ivclose").getVisibility());
		s.click("ivclose");
		// Clicking close returns to the sign-in screen without a wait.
		assertTrue(s.front() instanceof JzLoginActivity);
	}
}
