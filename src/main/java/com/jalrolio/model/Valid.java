/*
 * Msg plus one valid string, null until set.
 */
package com.jalrolio.model;

public class Valid extends Msg {

	private String valid;

	public void setValid(String valid) {
		this.valid = valid;
	}

	public String getValid() {
		return valid;
	}
}
