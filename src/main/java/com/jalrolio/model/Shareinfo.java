/*
 * Share settings: a status flag and title, desc, image and link strings, set through setters.
 */
package com.jalrolio.model;

public class Shareinfo {

	private boolean status;
	private String title;
	private String desc;
	private String image;
	private String link;

	public void setStatus(boolean status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
