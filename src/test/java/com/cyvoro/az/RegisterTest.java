/*
 * Robolectric tests of user-name and phone registration, which run as parts of the sign-in
 * activity. Each test starts from openSignInAndCancel, so the sign-in screen is showing and the
 * auto-login is stopped. Phone tests ask the server for a code and then read it back from the
 * server's private code map, as a user would read it from the SMS. Success is judged by
 * MainActivity in front, the result in the info text, the saved user name and a register event.
 */
package com.cyvoro.az;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Button;

import com.bytedance.applog.GameReportHelper;
import com.jalrolio.activity.JzLoginActivity;
import com.jalrolio.activity.JzUserinfoActivity;
import com.jalrolio.config.AppConfig;
import com.jalrolio.utils.AccountStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Map;

import stub.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/** Init, open the sign-in screen and cancel its auto-login. */
	static Screen openSignInAndCancel() {
		AppConfig.ISACCOUNT = true;
		Screen s = new Screen();
		s.click("initbt");
		assertTrue(s.waitFor(() -> s.info().contains("init:"), 5000));
		s.click("loginbt");
		assertTrue(s.waitFor(() -> s.find("button_cancel") != null, 5000));
		s.click("button_cancel");
		return s;
	}

	static String unique(String prefix) {
		// The suffix is nanoTime modulo 100000000 with no zero padding; for prefix "139" the
		// result has at most 11 characters.
		return prefix + (System.nanoTime() % 100000000L);
	}

	/** The code the stand-in sent to this number, as the user reads it from the SMS. */
	@SuppressWarnings("unchecked")
	static String smsCode(String mobile) throws Exception {
		// Reads the private codes field by reflection and takes the value under the server's lock;
		// null means no code was sent to that number.
		Field f = SdkServer.class.getDeclaredField("codes");
		f.setAccessible(true);
		SdkServer server = TestServer.get();
		Map<String, String> codes = (Map<String, String>) f.get(server);
		synchronized (server) {
			return codes.get(mobile);
		}
	}

	boolean signedIn(Screen s) {
		// A finished login prints its result map, which starts with "result: {".
		return s.front() instanceof MainActivity && s.info().contains("result: {");
	}

	@Test
	public void userRegisterSignsIn() {
		Screen s = openSignInAndCancel();
		s.click("jz_userregister");
		String name = unique("u");
		s.type("jz_editrg_user", name);
		s.type("jz_edit_rgpwd", "pw1234");
		s.click("jz_userregiseter_bt");
		assertTrue(s.waitFor(() -> signedIn(s), 5000));
		assertTrue(s.info(), s.info().contains("result=success"));
		assertTrue(s.info(), s.info().contains("username=" + name));
		assertEquals(name, AppConfig.userName);
		assertEquals(name, new AccountStore(RuntimeEnvironment.getApplication()).readPref("jzaccount_file_name", "jzaccount_1"));
		// The register event records the kind of registration and whether it succeeded.
		assertTrue(GameReportHelper.EVENTS.contains("register:user:true"));
	}

	@Test
	public void userRegisterEmptyNameOrPasswordSendsNothing() {
		Screen s = openSignInAndCancel();
		s.click("jz_userregister");
		s.type("jz_edit_rgpwd", "pw1234");
		s.click("jz_userregiseter_bt");
		s.type("jz_editrg_user", unique("u"));
		s.type("jz_edit_rgpwd", "");
		s.click("jz_userregiseter_bt");
		s.settle(1500);
		// the stand-in would answer an empty field with its own message
		assertEquals("", Screen.toast());
		// The register fields are still shown, so neither click left the registration screen.
		assertTrue(s.front() instanceof JzLoginActivity);
		assertNotNull(s.find("jz_editrg_user"));
		assertFalse(s.info(), s.info().contains("result"));
	}

	/** Robolectric's Activity.onBackPressed only finishes; a device first pops the fragment back stack. */
	@Implements(Activity.class)
	public static class DeviceBackPress extends ShadowActivity {
		@RealObject
		Activity real;

		@Implementation
		@Override
		protected void onBackPressed() {
			// Runs the framework's real onBackPressed instead of ShadowActivity's, so the fragment
			// back stack is popped.
			Shadow.directlyOn(real, Activity.class, "onBackPressed");
		}
	}

	@Test
	@Config(shadows = DeviceBackPress.class)
	public void userRegisterBackAndPhoneLink() {
		Screen s = openSignInAndCancel();
		s.click("jz_userregister");
		// The back arrow leaves registration: the register field is gone and the sign-in name
		// field is back.
		s.click("jz_ivback");
		assertNull(s.find("jz_editrg_user"));
		assertNotNull(s.find("jz_edit_user"));
		s.click("jz_userregister");
		// The phone link switches to phone registration, which has a number field and a code
		// button.
		s.click("jz_phonetv");
		assertNotNull(s.find("jz_edit_phone"));
		assertNotNull(s.find("jz_btcode"));
	}

	@Test
	@Config(shadows = DeviceBackPress.class)
	public void termsOpenFromBothRegisterScreens() {
		Screen s = openSignInAndCancel();
		// The terms URL points at the local test server.
		assertTrue(AppConfig.TERMSOFSERVICEURL.startsWith("http://127.0.0.1"));
		s.click("jz_userregister");
		s.click("termsofservice");
		assertTrue(s.front() instanceof JzUserinfoActivity);
		assertEquals(AppConfig.TERMSOFSERVICEURL, pageOf(s));
		// Closes the page, leaves user registration, then opens phone registration to check its
		// terms link as well.
		s.click("ivclose");
		s.click("jz_ivback");
		s.click("jz_phonerregister");
		s.click("termsofservice");
		assertTrue(s.front() instanceof JzUserinfoActivity);
		assertEquals(AppConfig.TERMSOFSERVICEURL, pageOf(s));
	}

	/** Opens phone registration and asks a code for a new number. */
	static String sendCode(Screen s, String prefix) {
		s.click("jz_phonerregister");
		String mobile = unique(prefix);
		s.type("jz_edit_phone", mobile);
		s.click("jz_btcode");
		// The code counts as sent only once the server's confirmation toast shows.
		assertTrue(s.waitFor(() -> "验证码已发送".equals(Screen.toast()), 5000));
		return mobile;
	}

	static String pageOf(Screen s) {
		return shadowOf((WebView) s.find("webview")).getLastLoadedUrl();
	}

	@Test
	public void phoneRegisterWithCodeSignsIn() throws Exception {
		Screen s = openSignInAndCancel();
		String mobile = sendCode(s, "139");
		s.type("jz_edit_code", smsCode(mobile));
		s.click("jz_phoneregister");
		assertTrue(s.waitFor(() -> signedIn(s), 5000));
		assertTrue(s.info(), s.info().contains("result=success"));
		assertTrue(s.info(), s.info().contains("username=" + mobile));
		assertEquals(mobile, AppConfig.userName);
		assertTrue(GameReportHelper.EVENTS.contains("register:mobile:true"));
	}

	@Test
	public void phoneRegisterWrongCodeShowsServerMessage() throws Exception {
		Screen s = openSignInAndCancel();
		String mobile = sendCode(s, "138");
		// Appending "9" makes the code wrong.
		s.type("jz_edit_code", smsCode(mobile) + "9");
		s.click("jz_phoneregister");
		assertTrue(s.waitFor(() -> "验证码错误".equals(Screen.toast()), 5000));
		assertTrue(s.front() instanceof JzLoginActivity);
		assertFalse(s.info(), s.info().contains("result"));
	}

	@Test
	public void phoneCodeEmptyNumberSendsNothing() {
		Screen s = openSignInAndCancel();
		s.click("jz_phonerregister");
		Button code = (Button) s.find("jz_btcode");
		String label = code.getText().toString();
		s.click("jz_btcode");
		assertEquals("请输入手机号", Screen.toast());
		// After the wait the toast, label and clickable state are unchanged, so no request and no
		// countdown started.
		s.settle(1500);
		assertEquals("请输入手机号", Screen.toast());
		assertEquals(label, code.getText().toString());
		assertTrue(code.isClickable());
	}

	@Test
	public void phoneCodeCountsDownFrom60AndIsOfferedAgain() {
		Screen s = openSignInAndCancel();
		s.click("jz_phonerregister");
		Button code = (Button) s.find("jz_btcode");
		String label = code.getText().toString();
		s.type("jz_edit_phone", unique("137"));
		s.click("jz_btcode");
		// The countdown starts from 60 as soon as the button is clicked, and the button is
		// disabled at once.
		assertEquals("发送60秒", code.getText().toString());
		assertFalse(code.isClickable());
		// Two ticks of 0.9 s, about 1.8 s, bring the label to 58.
		assertTrue(s.waitFor(() -> "发送58秒".equals(code.getText().toString()), 5000));
		assertFalse(code.isClickable());
		// the count runs out after 60 ticks of 0.9 s
		assertTrue(s.waitFor(() -> code.isClickable(), 65000));
		assertEquals(label, code.getText().toString());
	}
}
