package com.cyvoro.az;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The demo run: taps MainActivity's controls in the order of -Dsteps (default "init login pay
 * exit") against the server stand-in, and prints what the screen shows after each tap. A step that
 * is not one of MainActivity's controls taps the view of that id name in front ("dialog_exit"),
 * "name:N" taps item N of that list, and "back" presses back.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoRun {

	@Test
	public void run() {
		Screen screen = new Screen();
		String steps = System.getProperty("steps", "init login pay exit");
		for (String step : steps.trim().split("\\s+")) {
			System.out.println("== " + step);
			if (step.equals("back")) {
				screen.back();
			} else if (step.contains(":")) {
				String[] item = step.split(":");
				screen.clickItem(item[0], Integer.parseInt(item[1]));
			} else {
				if (step.equals("pay") && screen.find("payamount") != null) {
					screen.type("payamount", System.getProperty("amount", "6"));
				}
				screen.click(control(step));
			}
			screen.settle(Long.getLong("wait", 5000));
			System.out.print(screen.describe());
		}
		// the default run reaches the stand-in and back through the SDK's own code
		if (steps.equals("init login pay exit")) {
			assertTrue(screen.info(), screen.info().contains("init: success"));
			assertTrue(screen.info(), screen.info().contains("result=success"));
			assertTrue(screen.front().getClass().getSimpleName(), screen.dialog() != null || ShadowToast.shownToastCount() > 0);
		}
	}

	private static String control(String step) {
		switch (step) {
		case "init":
			return "initbt";
		case "login":
			return "loginbt";
		case "pay":
			return "paybt";
		case "role":
			return "cesibt";
		case "switch":
			return "account";
		case "exit":
			return "exitbt";
		default:
			return step;
		}
	}
}
