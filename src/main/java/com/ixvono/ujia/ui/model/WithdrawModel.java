/*
 * Holds one withdrawal record, with its status code, amount, serial number, id and time, filled
 * from JSON through its setters. status is a String code, and datetime is kept as text rather than
 * parsed.
 */
package com.ixvono.ujia.ui.model;

public class WithdrawModel {
	private String status;//":"1",
	private int price;//":10,
	private String serialNumber;//":"20150523153858_money_withdraw_appc22f453272",
	private int withdraw_id;//":333,
	private String datetime;//":"2015-05-23 15:38:58"
	public void setStatus(String status) {
		this.status = status;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setWithdraw_id(int withdraw_id) {
		this.withdraw_id = withdraw_id;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getStatus() {
		return status;
	}

	public int getPrice() {
		return price;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public int getWithdraw_id() {
		return withdraw_id;
	}

	public String getDatetime() {
		return datetime;
	}

	/**
	 * String fields are quoted, so a null status or datetime prints as 'null'.
	 */
	@Override
	public String toString() {
		return "WithdrawModel{" +
				"status='" + status + '\'' +
				", price=" + price +
				", serialNumber='" + serialNumber + '\'' +
				", withdraw_id=" + withdraw_id +
				", datetime='" + datetime + '\'' +
				'}';
	}
}
