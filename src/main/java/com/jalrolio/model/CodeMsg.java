/*
 * Msg's result and message, plus a code string from the server.
 */
package com.jalrolio.model;

public class CodeMsg extends Msg {

	private String code;

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
