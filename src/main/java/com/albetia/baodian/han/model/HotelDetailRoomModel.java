/*
 * Describes one room type of a hotel: its id, name, photo, price, guest limit, extra bed flag, and
 * a type id and type name. Every value is a string starting as "", so a fresh object never returns
 * null. Numbers such as the price or the guest count must be parsed by whatever uses them.
 */
package com.albetia.baodian.han.model;

/**
 * 酒店房型model
 *
 */
public class HotelDetailRoomModel {
	/** 房型id */
	private String bedroom_id = "";
	/** 房型名字 */
	private String bedroom_name = "";
	/** 房型图片 */
	private String bedroom_photo = "";
	/** 房型价格 */
	private String bedroom_price = "";
	/** 可住客人数 */
	private String max_guest_num = "";
	/** 是否可以加床 */
	private String is_can_add_bed = "";
	/** 房型类型id */
	private String bedroom_type_id = "";
	/**房型类型名字*/
	private String bedroom_type_name="";
	
	public String getBedroom_id() {
		return bedroom_id;
	}

	public void setBedroom_id(String bedroom_id) {
		this.bedroom_id = bedroom_id;
	}

	public String getBedroom_name() {
		return bedroom_name;
	}

	public void setBedroom_name(String bedroom_name) {
		this.bedroom_name = bedroom_name;
	}

	public String getBedroom_photo() {
		return bedroom_photo;
	}

	public void setBedroom_photo(String bedroom_photo) {
		this.bedroom_photo = bedroom_photo;
	}

	public String getBedroom_price() {
		return bedroom_price;
	}

	public void setBedroom_price(String bedroom_price) {
		this.bedroom_price = bedroom_price;
	}

	public String getMax_guest_num() {
		return max_guest_num;
	}

	public void setMax_guest_num(String max_guest_num) {
		this.max_guest_num = max_guest_num;
	}

	/**
	 * The extra bed flag is text, not a boolean, and its values are not checked here.
	 */
	public String getIs_can_add_bed() {
		return is_can_add_bed;
	}

	public void setIs_can_add_bed(String is_can_add_bed) {
		this.is_can_add_bed = is_can_add_bed;
	}

	/**
	 * These carry a type id and type name separate from bedroom_id and bedroom_name, and neither
	 * pair is checked against the other.
	 */
	public String getBedroom_type_id() {
		return bedroom_type_id;
	}

	public void setBedroom_type_id(String bedroom_type_id) {
		this.bedroom_type_id = bedroom_type_id;
	}

	public String getBedroom_type_name() {
		return bedroom_type_name;
	}

	public void setBedroom_type_name(String bedroom_type_name) {
		this.bedroom_type_name = bedroom_type_name;
	}
}
