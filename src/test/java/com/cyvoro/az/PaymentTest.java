/*
 * Robolectric tests of the payment flow after a first-start sign-in. signedIn runs init, the
 * auto-login and types the amount, and it must run first because it sets the screen and server
 * fields. From MainActivity the pay button opens JzPaymentActivity with three channels. Choosing
 * one opens JzPaywebActivity with a new bill number, and leaving brings up a result dialog that
 * later closes the pay screen. A paid bill is reported as a purchase event and cleared. The notice
 * dialog, a refused token, the platform coin button and PaymentManager.initPayment are checked
 * against the same flow.
 */
package com.cyvoro.az;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.bytedance.applog.GameReportHelper;
import com.jalrolio.activity.JzPaymentActivity;
import com.jalrolio.activity.JzPaywebActivity;
import com.jalrolio.config.AppConfig;
import com.jalrolio.model.PaymentInfo;
import com.jalrolio.sdk.PayDataRequest;
import com.jalrolio.sdk.PaymentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	/**
	 * Set by signedIn; null until then.
	 */
	private Screen s;
	private TestServer server;

	@After
	public void tearDown() {
		// billno is static, so it is reset to keep one test's bill from reaching the next.
		AppConfig.billno = "";
	}

	/** Init and the first start's auto-login, then the amount typed. */
	private void signedIn() {
		AppConfig.ISACCOUNT = true;
		AppConfig.billno = "";
		// Events are cleared so that purchase checks see only this test's reports.
		GameReportHelper.EVENTS.clear();
		s = new Screen();
		server = TestServer.get();
		s.click("initbt");
		assertTrue(s.waitFor(() -> s.info().contains("init:"), 5000));
		s.click("loginbt");
		// The first start registers a visitor and signs in, so this wait is longer than the init
		// wait.
		assertTrue(s.waitFor(() -> s.info().contains("result=success") && s.front() instanceof MainActivity, 8000));
		// The amount shows on the payment screen as "6" and goes into the purchase event.
		s.type("payamount", "6");
	}

	private boolean paymentScreenFilled() {
		// The screen counts as ready only once the grid holds all three channels.
		return s.front() instanceof JzPaymentActivity && ((GridView) s.find("cardgrid")).getAdapter().getCount() == 3;
	}

	private String text(String id) {
		return ((TextView) s.find(id)).getText().toString();
	}

	private int closes() {
		// Counts close results the same way LoginTest.count counts successes, with limit -1.
		return s.info().split("result: close", -1).length - 1;
	}

	/** The back key, down and up, on the activity in front, even while a dialog shows. */
	private void pressBack() {
		Activity a = s.front();
		// Sends the key to the activity itself, so the activity handles it even while a dialog is
		// on top; step then runs the looper once.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		s.step();
	}

	/**
	 * Works only on a static field, since set is given a null target; clearing the held dialog
	 * makes the next call build a fresh one.
	 */
	private static void forget(Class<?> type, String dialogField) throws Exception {
		Field f = type.getDeclaredField(dialogField);
		f.setAccessible(true);
		f.set(null, null);
	}

	private void openFirstChannel() {
		s.click("paybt");
		assertTrue(s.waitFor(this::paymentScreenFilled, 5000));
		s.clickItem("cardgrid", 0);
		assertTrue(s.waitFor(() -> s.front() instanceof JzPaywebActivity, 5000));
	}

	@Test
	public void payByChannelOpensPayPageAndReportsClose() {
		signedIn();
		s.click("paybt");
		assertTrue(s.waitFor(this::paymentScreenFilled, 5000));
		assertNull(s.dialog());
		GridView grid = (GridView) s.find("cardgrid");
		// Channel order in the grid: position 0, 1 and 2 carry these names and icons.
		String[] names = { "支付宝", "微信支付", "平台币" };
		int[] icons = { R.drawable.jalrolio_alipay, R.drawable.jalrolio_wechat, R.drawable.jalrolio_ptb };
		for (int i = 0; i < 3; i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			assertEquals(names[i], ((TextView) item.findViewById(R.id.payname)).getText().toString());
			assertEquals(icons[i], shadowOf(item.findViewById(R.id.payimage).getBackground()).getCreatedFromResId());
		}
		assertEquals("6", text("tvamount"));
		assertEquals(AppConfig.userName, text("usernametv"));
		assertTrue(text("tvqq").contains("800000000"));
		assertTrue(text("tviphone").contains("400-000-0000"));
		assertEquals("1000", text("jzflatpaymoney"));

		s.clickItem("cardgrid", 0);
		assertTrue(s.waitFor(() -> s.front() instanceof JzPaywebActivity, 5000));
		// The bill number is created when a channel is chosen and is part of the pay page URL.
		String bill = AppConfig.billno;
		assertFalse(bill.isEmpty());
		assertEquals(server.base() + "/page/pay?bill=" + bill,
				shadowOf((WebView) s.find("webview")).getLastLoadedUrl());

		// Back on the pay page returns to the payment screen and shows the result dialog; nothing
		// is closed yet.
		pressBack();
		assertTrue(s.front() instanceof JzPaymentActivity);
		assertNotNull(s.dialog());
		assertEquals("支付结果以到账为准", text("result"));
		assertEquals(0, closes());
		// the dialog closes itself after its count
		assertTrue(s.waitFor(() -> s.front() instanceof MainActivity && closes() == 1, 6000));
		assertNull(s.dialog());
		// verifyOrder answers unpaid: nothing is reported and the bill is kept
		s.settle(1500);
		assertEquals(bill, AppConfig.billno);
		assertFalse(GameReportHelper.EVENTS.toString(), GameReportHelper.EVENTS.toString().contains("purchase"));
	}

	@Test
	public void paidOrderIsReportedWhenLeaving() {
		signedIn();
		// The server now answers verifyOrder as paid, so leaving reports a purchase and clears the
		// bill.
		server.paid = true;
		openFirstChannel();
		pressBack();
		// The result button closes at once, without waiting for the dialog's count.
		s.click("resultbutton");
		assertTrue(s.waitFor(() -> s.front() instanceof MainActivity && closes() == 1, 3000));
		assertTrue(s.waitFor(() -> GameReportHelper.EVENTS.contains("purchase:6元宝:6:支付宝支付"), 5000));
		assertEquals("", AppConfig.billno);
	}

	@Test
	public void paidOrderOfAFractionalAmountIsReportedWhenLeaving() {
		signedIn();
		s.type("payamount", "6.5");
		server.paid = true;
		openFirstChannel();
		pressBack();
		s.click("resultbutton");
		assertTrue(s.waitFor(() -> s.front() instanceof MainActivity && closes() == 1, 3000));
		// For 6.5 the subject becomes "6.5元宝" but the third field stays 6.
		assertTrue(GameReportHelper.EVENTS.toString(), s.waitFor(() -> GameReportHelper.EVENTS.contains("purchase:6.5元宝:6:支付宝支付"), 5000));
		assertEquals("", AppConfig.billno);
	}

	@Test
	public void linkThatNoAppOpensLeavesThePayPageOpen() {
		signedIn();
		openFirstChannel();
		// Starting an activity that nothing resolves now throws, as on a device with no app for
		// the link.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		WebView page = (WebView) s.find("webview");
		// The client still returns true for the unknown scheme, and the pay page stays in front.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "upwrp://pay?bill=" + AppConfig.billno));
		s.step();
		assertTrue(s.front() instanceof JzPaywebActivity);
	}

	@Test
	public void noticeDialogButtonOrBackKeyOpensPaymentScreen() throws Exception {
		signedIn();
		server.notice = true;
		// The held notice dialog is dropped so that, with notice on, the pay button shows a new
		// one.
		forget(PayDataRequest.class, "noticedialog");
		s.click("paybt");
		assertTrue(s.waitFor(() -> s.dialog() != null, 5000));
		assertTrue(s.front() instanceof MainActivity);
		// The notice dialog loads the notice page while MainActivity stays in front.
		assertEquals(server.base() + "/page/notice", shadowOf((WebView) s.find("webview")).getLastLoadedUrl());
		s.click("iphoneback");
		assertTrue(s.waitFor(this::paymentScreenFilled, 5000));

		pressBack();
		s.click("paybt");
		assertTrue(s.waitFor(() -> s.dialog() != null, 5000));
		// The back key sent to the dialog also goes on to the payment screen, like the iphoneback
		// button.
		s.dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		s.dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(s.waitFor(this::paymentScreenFilled, 5000));
	}

	@Test
	@Config(qualifiers = "land")
	public void platformChannelShowsServerMessage() {
		signedIn();
		s.click("paybt");
		assertTrue(s.waitFor(this::paymentScreenFilled, 5000));
		assertTrue(text("tvqq"), text("tvqq").startsWith("客服   QQ："));
		// Position 2 is the platform coin channel; it pays without a pay page and shows the result
		// dialog with the server's message.
		s.clickItem("cardgrid", 2);
		assertTrue(s.waitFor(() -> s.dialog() != null, 5000));
		assertEquals("平台币支付成功", text("result"));
		assertTrue(s.waitFor(() -> s.front() instanceof MainActivity && closes() == 1, 6000));
	}

	@Test
	public void refusedGetPayShowsMessageAndCloses() {
		signedIn();
		String token = AppConfig.Token;
		// An unknown token makes the server refuse; it is restored in finally because
		// AppConfig.Token is static.
		AppConfig.Token = "expired";
		try {
			s.click("paybt");
			assertTrue(s.waitFor(() -> s.front() instanceof MainActivity && closes() == 1, 5000));
			assertEquals("会话无效", Screen.toast());
		} finally {
			AppConfig.Token = token;
		}
	}

	@Test
	public void platformCoinButtonAndBackClose() {
		signedIn();
		s.click("paybt");
		assertTrue(s.waitFor(this::paymentScreenFilled, 5000));
		s.click("btptb");
		// The coin button opens PURL outside the app; the screen's opened list records exactly
		// that one URL, and the payment screen closes with one close result.
		assertEquals(server.base() + "/page/coin", AppConfig.PURL);
		assertEquals(1, s.opened.size());
		assertEquals(AppConfig.PURL, s.opened.get(0));
		assertTrue(s.front() instanceof MainActivity);
		assertEquals(1, closes());

		s.click("paybt");
		assertTrue(s.waitFor(this::paymentScreenFilled, 5000));
		// Back on the payment screen also closes it with a close result, making two.
		pressBack();
		assertTrue(s.front() instanceof MainActivity);
		assertEquals(2, closes());
	}

	@Test
	public void paymentManagerRunsTheSameCheck() throws Exception {
		signedIn();
		PaymentInfo info = new PaymentInfo();
		info.setAppid(MainActivity.APP_ID);
		info.setAppKey(MainActivity.APP_KEY);
		info.setAmount("6");
		// The time in milliseconds makes the bill number differ between runs.
		info.setBillno("pm" + System.currentTimeMillis());
		info.setSubject("6元宝");
		info.setUid("");
		// PaymentManager goes through the same steps as the pay button and lands on the same
		// filled payment screen.
		PaymentManager.initPayment(s.main(), info, s.main());
		assertTrue(s.waitFor(this::paymentScreenFilled, 5000));
		assertNull(s.dialog());
		pressBack();
		assertTrue(s.front() instanceof MainActivity);

		server.notice = true;
		// This dialog is held in PaymentManager's own field, apart from PayDataRequest's.
		forget(PaymentManager.class, "noticeDialog");
		PaymentManager.initPayment(s.main(), info, s.main());
		assertTrue(s.waitFor(() -> s.dialog() != null, 5000));
		assertTrue(s.front() instanceof MainActivity);
		s.click("iphoneback");
		assertTrue(s.waitFor(this::paymentScreenFilled, 5000));
		assertEquals("6", text("tvamount"));
		pressBack();

		InitTest.Wire wire = new InitTest.Wire();
		try {
			// A 200 answer whose body is HTML gives the network-failure toast with no status code,
			// unlike the 503 case in LoginTest.
			wire.answer("Member/Isshiming", 200, "<html>busy</html>");
			PaymentManager.initPayment(s.main(), info, s.main());
			assertTrue(s.waitFor(() -> "网络连接失败，请检查您的网络连接!".equals(Screen.toast()), 5000));
			assertTrue(s.front() instanceof MainActivity);
		} finally {
			wire.close();
		}
	}
}
