/*
 * Robolectric tests of the JzApi entry points and of the account backup kept in external storage.
 * They drive the sample screen through LoginTest's helpers: start runs init, and signIn lets the
 * auto-login finish. With storage granted, a sign-in writes the backup file, and that file alone
 * refills the sign-in screen after the preferences are wiped. Without storage no backup appears,
 * and the game URL stays empty until a sign-in succeeds.
 */
package com.cyvoro.az;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.bytedance.applog.AppLog;
import com.jalrolio.common.JzApi;
import com.jalrolio.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class JzApiCallsTest {

	/**
	 * The hidden backup file at the root of external storage; LoginTest also writes this path to
	 * seed an entry.
	 */
	static File backup() {
		return new File(Environment.getExternalStorageDirectory(), ".jzuserinfo");
	}

	@Test
	public void signInBacksUpAccountsThatRefillTheScreenWhenPreferencesAreGone() {
		Screen s = LoginTest.start(true);
		String name = LoginTest.signIn(s);
		assertTrue(backup().isFile());
		// the app's data is cleared; the backup on the storage stays
		LoginTest.prefs("jzaccount_file_name").edit().clear().commit();
		// Only the backup file can supply the name here, and the next assertion shows the
		// preference entry is written again from it.
		LoginTest.openLogin(s);
		assertEquals(name, LoginTest.text(s, "jz_edit_user"));
		assertEquals(name, LoginTest.prefs("jzaccount_file_name").getString("jzaccount_1", ""));
		LoginTest.awaitResult(s, 1);
		// The result line has to end with the closing brace and newline right after the sessid, so
		// no field follows it.
		assertTrue(s.info(), s.info().endsWith("username=" + name + ", token=" + AppConfig.gametoken + ", sessid=" + AppConfig.Sessid + "}\n"));
	}

	@Test
	public void smallCallsAnswerFromManifestAndSignIn() {
		assertEquals("1001", AppLog.getInitConfig().getAid());
		assertEquals("jz", AppLog.getInitConfig().getChannel());
		Screen s = LoginTest.start(false);
		assertEquals(7, JzApi.getGcid(s.main()));
		// Before any sign-in the game URL is an empty string, not null.
		assertEquals("", JzApi.getGameurl(s.main()));
		AppConfig.BIRTHDAY = "2000-01-01";
		LoginTest.signIn(s);
		assertEquals(TestServer.get().base() + "/page/game", JzApi.getGameurl(s.main()));
		assertEquals("", JzApi.getBirthday());
		// start(false) grants no storage permission, so this sign-in leaves no backup behind.
		assertFalse(backup().exists());
	}
}
