/*
 * One balance ledger entry: an int price, a serial number, a status code, a datetime string,
 * platform and type codes, and a record id. Every code is a string and nothing here validates it.
 */
package com.ixvono.ujia.ui.model;

/**
 * @Description: TODO(余额相关)
 */
public class IncomeExpenseModel {
	/**
	 * An int price cannot hold fractional amounts in this model.
	 */
	private int price;//  	Int	价格
	private String serialNumber;// 	流水号
    /**
     * Status codes run "1" to "4" as strings; an unknown code is stored unchanged.
     */
    private String money_status;//  	1：提现；2：充值；3：支付；4：退款
    private String datetime;//  日期
    /**
     * platform and type document the same code set, 1 to 3, but are stored and set separately.
     */
    private String platform;//  1：微信；2：支付宝；3：余额
    private String type;// 	1：微信；2：支付宝；3：余额
	private int id;
	
	public void setPrice(int price) {
		this.price = price;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setMoney_status(String money_status) {
		this.money_status = money_status;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setId(int id) {
		this.id = id;
	}

	
	public int getPrice() {
		return price;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getMoney_status() {
		return money_status;
	}

	public String getDatetime() {
		return datetime;
	}

	public String getPlatform() {
		return platform;
	}

	public String getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	@Override
	public String toString() {
		return "IncomeExpenseModel{" +
				"price=" + price +
				", serialNumber='" + serialNumber + '\'' +
				", money_status='" + money_status + '\'' +
				", datetime='" + datetime + '\'' +
				", platform='" + platform + '\'' +
				", type='" + type + '\'' +
				", id=" + id +
				'}';
	}
}
