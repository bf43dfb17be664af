/*
 * Robolectric tests of the logout paths and of password reset, run against the local test server
 * through the InitTest.Wire proxy, which records each post with its reply. Most tests first tap
 * init so a sessid is saved in the "game" preferences. They then check that exit,
 * SdkStarter.logout or switching account send Member/Loginout and clear sessid and token, while
 * cancelling sends nothing. tearDown puts back the default proxy selector and sets
 * AppConfig.ISACCOUNT to true again.
 */
package com.cyvoro.az;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.jalrolio.activity.JzLoginActivity;
import com.jalrolio.config.AppConfig;
import com.jalrolio.http.CallBackString;
import com.jalrolio.sdk.JalroLio;
import com.jalrolio.sdk.SdkStarter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ExitAndAccountTest {

	private static final String LOGOUT = "Member/Loginout";
	private InitTest.Wire wire;
	private Screen screen;
	private SharedPreferences game;

	@Before
	public void setUp() throws IOException {
		wire = new InitTest.Wire();
		screen = new Screen();
		game = screen.main().getSharedPreferences("game", Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() {
		wire.close();
		// A static flag, put back to true after every test so no test starts with a value another
		// one left.
		AppConfig.ISACCOUNT = true;
	}

	/**
	 * Taps init and waits up to 5 s for the success line. It also requires a non-empty saved
	 * sessid, so the later checks that it was cleared mean something.
	 */
	private void init() {
		screen.click("initbt");
		assertTrue(screen.info(), screen.waitFor(() -> screen.info().contains("init: success"), 5000));
		assertFalse(game.getString("sessid", "").isEmpty());
	}

	@Test
	public void exitLogsOutAndClearsTheSavedSession() {
		init();
		screen.click("exitbt");
		// The exit dialog's texts in layout order: the question, then the exit and cancel buttons.
		assertEquals("[确定退出游戏？, 退出, 取消]", Screen.texts(screen.dialog().getWindow().getDecorView()).toString());
		screen.click("dialog_exit");
		assertTrue(screen.info(), screen.waitFor(() -> screen.info().contains("exit: exit"), 5000));
		assertNull(screen.dialog());
		// Logout must reach the server and come back with a true result, not merely be sent.
		assertTrue(wire.last(LOGOUT).get("reply"), wire.last(LOGOUT).get("reply").contains("\"result\":true"));
		// The default "-" tells a key written as empty apart from a missing one: logout leaves
		// empty strings rather than removing the keys.
		assertEquals("", game.getString("sessid", "-"));
		assertEquals("", game.getString("token", "-"));
	}

	@Test
	public void cancellingTheExitDialogFailsAndSendsNothing() throws InterruptedException {
		init();
		String sessid = game.getString("sessid", "");
		screen.click("exitbt");
		screen.click("dialog_cancel");
		// Cancel reports fail at once with no wait, because no request is made.
		assertTrue(screen.info(), screen.info().contains("exit: fail"));
		assertNull(screen.dialog());
		// Sleeping and then stepping the looper lets any stray background request and its posted
		// callback run before the test checks that nothing went out.
		Thread.sleep(300);
		screen.step();
		assertEquals(0, wire.sent(LOGOUT).size());
		assertFalse(screen.info().contains("exit: exit"));
		assertEquals(sessid, game.getString("sessid", ""));
	}

	@Test
	public void sdkStarterLogsOutTheSameWay() {
		init();
		final List<Integer> got = new CopyOnWriteArrayList<Integer>();
		SdkStarter.logout(screen.main(), new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				got.add(msg.what);
			}
		});
		assertTrue(screen.waitFor(() -> !got.isEmpty(), 5000));
		// Exactly one message must arrive, and its what is 11.
		assertEquals("[11]", got.toString());
		// ver carries the channel, so SdkStarter goes through the same request path as the exit
		// button.
		assertEquals("jz", wire.last(LOGOUT).get("ver"));
		assertEquals("", game.getString("sessid", "-"));
		assertEquals("", game.getString("token", "-"));
	}

	@Test
	public void switchAccountLogsOutHidesTheFloatAndTheNextSignInWaitsForTheUser() {
		// Starts signed in, so the float window already exists and is visible before the switch.
		RoleAndOrderCheckTest.initAndLogin(screen);
		View ball = FloatWindowTest.floatView(screen);
		assertNotNull(ball);
		assertEquals(View.VISIBLE, ball.getVisibility());

		screen.click("account");
		assertTrue(screen.info(), screen.info().contains("logout: logout"));
		// Switching account hides the same float view rather than removing it.
		assertEquals(View.GONE, ball.getVisibility());

		// Counted before the new sign-in, so an automatic login request after it would show up as
		// a difference.
		int logins = wire.sent("Common/Login").size();
		screen.click("loginbt");
		assertTrue(screen.waitFor(() -> screen.front() instanceof JzLoginActivity, 5000));
		screen.settle(5000); // longer than the automatic sign-in takes
		assertTrue(screen.front() instanceof JzLoginActivity);
		assertNull(screen.dialog());
		assertEquals(logins, wire.sent("Common/Login").size());
		// Exactly one "result: " entry may be in the info text: the first sign-in's. For example,
		// "a result: x result: y" splits into 3 parts, which counts 2.
		assertEquals(screen.info(), 1, screen.info().split("result: ").length - 1);
	}

	@Test
	public void resetPasswordSendsThePhoneAndItsCode() throws Exception {
		init();
		final List<String> replies = new CopyOnWriteArrayList<String>();
		CallBackString callback = new CallBackString() {
			public void onResponse(String result) {
				replies.add(result);
			}

			public void onFailure(int errorCode, String errorMsg) {
				replies.add("failure " + errorMsg);
			}
		};
		JalroLio.get().startRequestSMS(screen.main(), MainActivity.APP_ID, MainActivity.APP_KEY, "jz", "13800001111", "1", callback);
		assertTrue(screen.waitFor(() -> replies.size() == 1, 5000));
		assertTrue(replies.get(0), new JSONObject(replies.get(0)).getBoolean("result"));
		// The reset below uses the code that RegisterTest.smsCode gives for this same number.
		String code = RegisterTest.smsCode("13800001111");

		JalroLio.get().startResetPwd(screen.main(), MainActivity.APP_ID, MainActivity.APP_KEY, "jz", "13800001111", code, callback);
		assertTrue(screen.waitFor(() -> replies.size() == 2, 5000));
		JSONObject reply = new JSONObject(replies.get(1));
		assertTrue(replies.get(1), reply.getBoolean("result"));
		assertEquals("密码已重置", reply.getString("msg"));
		assertEquals("13800001111", wire.last("Common/ResetPwd").get("mobile"));
		// The wire stores the decoded form fields, so mobile and verifycode compare directly with
		// plain strings.
		assertEquals(code, wire.last("Common/ResetPwd").get("verifycode"));
	}
}
