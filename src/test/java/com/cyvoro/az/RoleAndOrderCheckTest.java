/*
 * Robolectric tests of the role report and of the later checks on a pending bill. Each test starts
 * with the static order-check fields of JzApi reset, a wire open, and init plus login already
 * done. Sending a role reports it to the server, and with a bill pending it also schedules a
 * verifyOrder check. The main looper is idled to just before and just past that delay to show when
 * the check goes out. A paid check turns into a purchase event and clears the bill.
 */
package com.cyvoro.az;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.AdapterView;

import com.bytedance.applog.GameReportHelper;
import com.jalrolio.activity.JzPaymentActivity;
import com.jalrolio.activity.JzPaywebActivity;
import com.jalrolio.common.JzApi;
import com.jalrolio.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RoleAndOrderCheckTest {

	/**
	 * Request path of the order check; its calls are counted and inspected through the wire.
	 */
	private static final String CHECK = "Member/verifyOrder";
	private InitTest.Wire wire;
	private Screen screen;

	@Before
	public void setUp() throws IOException {
		// The order-check fields are static, so they are reset both before and after each test.
		resetOrderCheck();
		wire = new InitTest.Wire();
		screen = new Screen();
		initAndLogin(screen);
	}

	@After
	public void tearDown() {
		wire.close();
		resetOrderCheck();
	}

	private static void resetOrderCheck() {
		AppConfig.billno = "";
		JzApi.ischeckPay = false;
		JzApi.checkPay_num = 0;
		JzApi.RoleinfocheckPay_num = 0;
		// The tests below expect the recheck 10000 ms after the report.
		JzApi.RoleinfocheckPay_time = 10000;
	}

	static void initAndLogin(Screen screen) {
		screen.click("initbt");
		assertTrue(screen.info(), screen.waitFor(() -> screen.info().contains("init: success"), 5000));
		screen.click("loginbt");
		assertTrue(screen.info(), screen.waitFor(() -> screen.info().contains("result: {result=success")
				&& screen.front() instanceof MainActivity, 10000));
	}

	@Test
	public void roleReportSendsTheRoleAndZone() {
		screen.click("cesibt");
		// "role: sent" shows synchronously; the request itself arrives later on the wire.
		assertTrue(screen.info().contains("role: sent"));
		assertTrue(screen.waitFor(() -> wire.last("Rolemember/Roleinfo") != null, 5000));
		Map<String, String> role = wire.last("Rolemember/Roleinfo");
		assertEquals(AppConfig.uid, role.get("uid"));
		// The role fields are joined in order so a single comparison covers them all.
		assertEquals("1/S1/1/demo/1", role.get("serverid") + "/" + role.get("servername") + "/" + role.get("roleid")
				+ "/" + role.get("rolename") + "/" + role.get("rolelevel"));
		assertTrue(role.get("reply"), role.get("reply").contains("\"result\":true"));
	}

	@Test
	public void theZoneGoesWithTheNextOrderAndAPendingBillIsRecheckedTenSecondsAfterTheReport() throws Exception {
		screen.click("cesibt");
		pay(screen, "6");
		Map<String, String> order = wire.last("Member/CenterToPay");
		assertEquals("S1", order.get("serverName"));
		String bill = AppConfig.billno;
		// The CenterToPay reply carries the bill number that was stored in billno.
		assertTrue(order.get("reply"), order.get("reply").contains(bill));

		long reported = SystemClock.uptimeMillis();
		screen.click("cesibt");
		// Idles to 9900 ms after the report: if reported is 5000 and the clock is now 5020, it
		// idles 4880 ms, to 14900.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(reported + 9900 - SystemClock.uptimeMillis()));
		// Real time lets a request on another thread arrive before the count is checked.
		Thread.sleep(300);
		assertEquals(0, wire.sent(CHECK).size());
		// The next 100 ms reaches the 10000 ms mark, when the check is sent with the bill as
		// order_id.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(screen.waitFor(() -> wire.sent(CHECK).size() == 1, 5000));
		assertEquals(bill, wire.last(CHECK).get("order_id"));
	}

	@Test
	public void onResumeRechecksAPendingBillAndReportsItOncePaid() throws Exception {
		pay(screen, "6.5");
		String bill = AppConfig.billno;
		screen.back();
		// the result dialog closes itself, and the pay screen with it
		assertTrue(screen.waitFor(() -> screen.front() instanceof MainActivity, 6000));
		long resumed = SystemClock.uptimeMillis();
		// the pay screen checks once as it closes, unpaid; the looper is left alone meanwhile
		assertTrue(until(() -> wire.sent(CHECK).size() == 1));
		assertEquals(bill, AppConfig.billno);

		// From here the server answers paid, and the events are cleared so only the new report
		// counts.
		TestServer.get().paid = true;
		GameReportHelper.EVENTS.clear();
		// 9900 ms after the resume still gives no second check; the next 100 ms sends it, and the
		// paid answer reports the purchase and clears the bill.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(resumed + 9900 - SystemClock.uptimeMillis()));
		Thread.sleep(300);
		assertEquals(1, wire.sent(CHECK).size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(until(() -> GameReportHelper.EVENTS.contains("purchase:6.5元宝:6:支付宝支付")));
		assertEquals(bill, wire.last(CHECK).get("order_id"));
		assertEquals("", AppConfig.billno);
	}

	/** Waits on the network alone, without running the main thread. */
	private static boolean until(BooleanSupplier condition) throws InterruptedException {
		// Polls at most 250 times at 20 ms, about 5 s, then returns the condition's last value.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
		}
		return condition.getAsBoolean();
	}

	/** Pays the amount with the first method (Alipay) and stays on the pay page. */
	static void pay(Screen screen, String amount) {
		// The amount is typed before paying, so the order and any purchase event carry it.
		screen.type("payamount", amount);
		screen.click("paybt");
		assertTrue(screen.waitFor(() -> screen.front() instanceof JzPaymentActivity
				&& ((AdapterView<?>) screen.find("cardgrid")).getCount() > 0, 5000));
		screen.clickItem("cardgrid", 0);
		assertTrue(screen.waitFor(() -> screen.front() instanceof JzPaywebActivity, 5000));
	}
}
