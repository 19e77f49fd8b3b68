/*
 * Holds one card type image string for a hotel detail. It starts as "", so the getter returns an
 * empty string, not null, until it is set.
 */
package com.albetia.baodian.han.model;

/**
 * 酒店细节银行卡model
 * 
 */
public class HotelDetailCardModel {
	/** 酒店银行卡图片 */
	private String hotel_credit_card_type_img = "";

	public String getHotel_credit_card_type_img() {
		return hotel_credit_card_type_img;
	}

	public void setHotel_credit_card_type_img(
			String hotel_credit_card_type_img) {
		this.hotel_credit_card_type_img = hotel_credit_card_type_img;
	}
}
