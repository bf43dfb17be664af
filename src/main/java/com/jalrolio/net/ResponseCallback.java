/*
 * Adapts a RealResponse to a CallBackString. onSuccess reads the whole body stream and decodes it,
 * and any exception while reading turns into onFailure with the response code. onFailure passes
 * the code and the text of the stored exception.
 */
package com.jalrolio.net;

import com.jalrolio.http.CallBackString;
import com.jalrolio.http.RealResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Hands a response on: a body read as UTF-8 text goes to onResponse, anything else to onFailure.
 */
public class ResponseCallback {

	private final CallBackString callBack;

	public ResponseCallback(CallBackString callBack) {
		this.callBack = callBack;
	}

	void onSuccess(RealResponse response) {
		String body;
		try {
			InputStream in = response.inputStream;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			// Bytes are gathered first and decoded only once at the end, so a multi-byte UTF-8
			// character split across two 1024-byte reads still decodes whole.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			body = out.toString("UTF-8");
		} catch (Exception e) {
			callBack.onFailure(response.code, String.valueOf(e));
			return;
		}
		// Called outside the try, so an exception thrown inside onResponse is not turned into
		// onFailure.
		callBack.onResponse(body);
	}

	void onFailure(RealResponse response) {
		// String.valueOf gives "null" when no exception was stored.
		callBack.onFailure(response.code, String.valueOf(response.exception));
	}
}
