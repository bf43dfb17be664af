package com.cyvoro.az;

import stub.SdkServer;

/**
 * The server stand-in as the tests run it: one per test run, and the one place where an order may
 * be answered paid.
 */
public class TestServer extends SdkServer {

	private static TestServer instance;

	public volatile boolean paid;

	TestServer() {
		super(MainActivity.APP_ID, MainActivity.APP_KEY);
	}

	@Override
	protected boolean paid(String billno) {
		return paid;
	}

	/** Starts the stand-in once and points the SDK's host setting at it, before WebApi is read. */
	public static synchronized TestServer get() {
		if (instance == null) {
			instance = new TestServer();
			try {
				System.setProperty("jalrolio.host", instance.start(0));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		instance.paid = false;
		instance.newVersion = false;
		instance.updateType = "2";
		instance.notice = false;
		instance.valid = "";
		instance.authentication = "";
		return instance;
	}
}
