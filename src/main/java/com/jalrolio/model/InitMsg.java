/*
 * Holds the init reply: Msg's result and message, plus session values (token, sessid), contact
 * values (qq, phone) and settings for the float buttons and pages, including the terms of service.
 * InitSdkCallback fills one through JSONParse.parseInitMsg and posts it as message 38 when
 * isResult is true. Otherwise only its message text goes on.
 */
package com.jalrolio.model;

public class InitMsg extends Msg {

	private String token;
	private String sessid;
	private String qq;
	private String phone;
	private String fpwd;
	private String dscret;
	private String libaofloat;
	private String userfloat;
	private String servicefloat;
	private String tuijianfloat;
	private String libaonew;
	private String servicenew;
	private String termsofservice;
	private String sharefloat;

	/**
	 * Every field is a String that starts null and changes only through its setter; no setter
	 * checks or converts its value, so flag-like fields such as the float settings must be
	 * compared as text.
	 */
	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public void setSessid(String sessid) {
		this.sessid = sessid;
	}

	public String getSessid() {
		return sessid;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getQq() {
		return qq;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setFpwd(String fpwd) {
		this.fpwd = fpwd;
	}

	public String getFpwd() {
		return fpwd;
	}

	public void setDscret(String dscret) {
		this.dscret = dscret;
	}

	public void setLibaofloat(String libaofloat) {
		this.libaofloat = libaofloat;
	}

	public String getLibaofloat() {
		return libaofloat;
	}

	public void setUserfloat(String userfloat) {
		this.userfloat = userfloat;
	}

	public String getUserfloat() {
		return userfloat;
	}

	public void setServicefloat(String servicefloat) {
		this.servicefloat = servicefloat;
	}

	public String getServicefloat() {
		return servicefloat;
	}

	public void setTuijianfloat(String tuijianfloat) {
		this.tuijianfloat = tuijianfloat;
	}

	public String getTuijianfloat() {
		return tuijianfloat;
	}

	public void setLibaonew(String libaonew) {
		this.libaonew = libaonew;
	}

	public String getLibaonew() {
		return libaonew;
	}

	public void setServicenew(String servicenew) {
		this.servicenew = servicenew;
	}

	public String getServicenew() {
		return servicenew;
	}

	public void setTermsofservice(String termsofservice) {
		this.termsofservice = termsofservice;
	}

	public String getTermsofservice() {
		return termsofservice;
	}

	public void setSharefloat(String sharefloat) {
		this.sharefloat = sharefloat;
	}

	public String getSharefloat() {
		return sharefloat;
	}
}
