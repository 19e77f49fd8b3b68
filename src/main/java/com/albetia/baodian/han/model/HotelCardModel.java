/*
 * Holds one bank card type offered by a hotel, together with a selection flag kept as text.
 */
package com.albetia.baodian.han.model;

/**
 * 酒店银行卡model
 * 
 */
public class HotelCardModel {
	/** 银行卡id */
	private String credit_card_type_id = "";
	/** 银行卡名字 */
	private String credit_card_type_name = "";
	/** 是否选择 */
	private String isSelected="false";

	/**
	 * The flag is a String, not a boolean, so checks must compare strings. A fresh card returns
	 * "false".
	 */
	public String isSelected() {
		return isSelected;
	}

	public void setSelected(String isSelected) {
		this.isSelected = isSelected;
	}

	public String getCredit_card_type_id() {
		return credit_card_type_id;
	}

	public void setCredit_card_type_id(String credit_card_type_id) {
		this.credit_card_type_id = credit_card_type_id;
	}

	public String getCredit_card_type_name() {
		return credit_card_type_name;
	}

	public void setCredit_card_type_name(String credit_card_type_name) {
		this.credit_card_type_name = credit_card_type_name;
	}

}
