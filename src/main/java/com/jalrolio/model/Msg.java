/*
 * Base reply holder: a boolean result and a message; getResult and isResult return the same flag,
 * false until set.
 */
package com.jalrolio.model;

public class Msg {

	private boolean result;
	private String msg;

	public void setResult(boolean result) {
		this.result = result;
	}

	public boolean getResult() {
		return result;
	}

	public boolean isResult() {
		return result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
