package com.jalrolio.http;

/**
 * Result of one request: the body as text, or the failure code and message.
 */
public abstract class CallBackString {

	public abstract void onResponse(String response);

	public abstract void onFailure(int errorCode, String errorMsg);
}
