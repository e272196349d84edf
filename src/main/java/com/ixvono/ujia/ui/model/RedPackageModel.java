/*
 * Holds one red packet, with its amount, expiry time, id and used state, as filled from JSON
 * through the setters.
 */
package com.ixvono.ujia.ui.model;

public class RedPackageModel {

	/**
	 * Both codes are Strings, so compare is_used with equals; a null or any other value matches
	 * neither.
	 */
	public static final String NOT_USED = "1";
	public static final String USED = "2";
	private int amount;//":50,
	private String exp_time;//":"2015-07-02 15:38:53",
	private int id;//":374,
	private String is_used;//"1" 1未使用 2已使用
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public String getExp_time() {
		return exp_time;
	}
	public void setExp_time(String exp_time) {
		this.exp_time = exp_time;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getIs_used() {
		return is_used;
	}
	public void setIs_used(String is_used) {
		this.is_used = is_used;
	}

}
