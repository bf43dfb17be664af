/*
 * Holds the login reply on top of Msg's result and message. It carries the game token, time and
 * uid that identify the session, the user's name and pwd, and the server pages for the account,
 * orders, gifts, service, recommendations, the game and binding a mobile number. It also holds
 * validity, mobile, visuals, authentication and birthday values.
 */
package com.jalrolio.model;

public class LoginMessage extends Msg {

	/**
	 * All seventeen fields are Strings that start null and change only through their setters,
	 * which store the value as given.
	 */
	private String gametoken;
	private String time;
	private String uid;
	private String userurl;
	private String orderurl;
	private String uname;
	private String pwd;
	private String libaourl;
	private String serviceurl;
	private String tuijianurl;
	private String valid;
	private String gameurl;
	private String is_mobile;
	private String bindmobileurl;
	private String visuals;
	private String authentication;
	private String birthday;

	public void setGametoken(String gametoken) {
		this.gametoken = gametoken;
	}

	public String getGametoken() {
		return gametoken;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public void setUserurl(String userurl) {
		this.userurl = userurl;
	}

	public String getUserurl() {
		return userurl;
	}

	public void setOrderurl(String orderurl) {
		this.orderurl = orderurl;
	}

	public String getOrderurl() {
		return orderurl;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getUname() {
		return uname;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getPwd() {
		return pwd;
	}

	public void setLibaourl(String libaourl) {
		this.libaourl = libaourl;
	}

	public String getLibaourl() {
		return libaourl;
	}

	public void setServiceurl(String serviceurl) {
		this.serviceurl = serviceurl;
	}

	public String getServiceurl() {
		return serviceurl;
	}

	public void setTuijianurl(String tuijianurl) {
		this.tuijianurl = tuijianurl;
	}

	public String getTuijianurl() {
		return tuijianurl;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	public String getValid() {
		return valid;
	}

	public void setGameurl(String gameurl) {
		this.gameurl = gameurl;
	}

	public String getGameurl() {
		return gameurl;
	}

	/**
	 * is_mobile is text, not a boolean, so callers must compare its string value; an absent value
	 * stays null.
	 */
	public void setIs_mobile(String is_mobile) {
		this.is_mobile = is_mobile;
	}

	public String getIs_mobile() {
		return is_mobile;
	}

	public void setBindmobileurl(String bindmobileurl) {
		this.bindmobileurl = bindmobileurl;
	}

	public void setVisuals(String visuals) {
		this.visuals = visuals;
	}

	public String getVisuals() {
		return visuals;
	}

	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}

	public String getAuthentication() {
		return authentication;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getBirthday() {
		return birthday;
	}
}
