/*
 * Mutable order description: callers fill it through setters and hand it between components as a
 * Parcelable. writeToParcel and CREATOR write and read the thirteen fields in one fixed order.
 * That order is the only thing tying the two together, so a field added to one must be added at
 * the same position in the other. Every later field would read shifted otherwise.
 */
package com.jalrolio.model;

import android.os.Parcel;
import android.os.Parcelable;

// Passed to the payment activity in an Intent under "pay_info".
public class PaymentInfo implements Parcelable {

	/**
	 * appid is the only int field; every other field is a String kept as given.
	 */
	private int appid;
	private String appKey;
	private String agent;
	private String serverid;
	private String billno;
	private String amount;
	private String extrainfo;
	private String subject;
	private String uid;
	private String istest;
	private String rolename;
	private String rolelevel;
	private String roleid;

	/**
	 * With the no-arg constructor appid starts 0 and every String null; CREATOR builds through it
	 * too.
	 */
	public PaymentInfo() {
	}

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAgent() {
		return agent;
	}

	/**
	 * MainActivity never sets agent, so it travels as null.
	 */
	public void setAgent(String agent) {
		this.agent = agent;
	}

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public String getBillno() {
		return billno;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getExtrainfo() {
		return extrainfo;
	}

	public void setExtrainfo(String extrainfo) {
		this.extrainfo = extrainfo;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getIstest() {
		return istest;
	}

	public void setIstest(String istest) {
		this.istest = istest;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getRolelevel() {
		return rolelevel;
	}

	public void setRolelevel(String rolelevel) {
		this.rolelevel = rolelevel;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	/**
	 * 0 means the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Order: appid first, then the twelve strings in field order; writeString accepts null, and
	 * readString gives null back for it.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(appid);
		dest.writeString(appKey);
		dest.writeString(agent);
		dest.writeString(serverid);
		dest.writeString(billno);
		dest.writeString(amount);
		dest.writeString(extrainfo);
		dest.writeString(subject);
		dest.writeString(uid);
		dest.writeString(istest);
		dest.writeString(rolename);
		dest.writeString(rolelevel);
		dest.writeString(roleid);
	}

	/**
	 * Android looks up this public static field by the name CREATOR when rebuilding the object
	 * from a Parcel.
	 */
	public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
		@Override
		public PaymentInfo createFromParcel(Parcel source) {
			// Fields are assigned directly in the same order they were written, without going
			// through the setters.
			PaymentInfo info = new PaymentInfo();
			info.appid = source.readInt();
			info.appKey = source.readString();
			info.agent = source.readString();
			info.serverid = source.readString();
			info.billno = source.readString();
			info.amount = source.readString();
			info.extrainfo = source.readString();
			info.subject = source.readString();
			info.uid = source.readString();
			info.istest = source.readString();
			info.rolename = source.readString();
			info.rolelevel = source.readString();
			info.roleid = source.readString();
			return info;
		}

		@Override
		public PaymentInfo[] newArray(int size) {
			return new PaymentInfo[size];
		}
	};
}
