/*
 * Payment result reply: Msg plus firstcharge, subject, amount and pay_classic strings. amount is
 * kept as text, not a number, and every field is null until set.
 */
package com.jalrolio.model;

public class PayResult extends Msg {

	private String firstcharge;
	private String subject;
	private String amount;
	private String pay_classic;

	public void setFirstcharge(String firstcharge) {
		this.firstcharge = firstcharge;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubject() {
		return subject;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAmount() {
		return amount;
	}

	public void setPay_classic(String pay_classic) {
		this.pay_classic = pay_classic;
	}

	public String getPay_classic() {
		return pay_classic;
	}
}
