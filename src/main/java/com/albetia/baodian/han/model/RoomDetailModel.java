/*
 * Holds one room's details: three image sizes, bed width type, guest limit, add-bed flag, network
 * and facility id lists, and base and breakfast-included prices. Every field starts as the empty
 * String rather than null. A fresh instance can therefore be read without null checks until a
 * setter stores null.
 */
package com.albetia.baodian.han.model;

/**
 * 房间详情表
 * 
 * 
 */
public class RoomDetailModel {
	/** 大图 */
	private String bedroom_big_img = "";
	/** 原图 */
	private String bedroom_source_img = "";
	/** 列表图 */
	private String bedroom_thumb_img = "";
	/** 床宽范围类型 */
	private String bed_width = "";
	/** 最多入住人数 */
	private String max_guest_num = "";
	/** 是否可加床 0-否 1-是 */
	private String is_can_add_bed = "";
	/** 网络连接 多个id之间用分号分隔（;）之间需要加空格 */
	private String network_connection = "";
	/** 房间基本价格 */
	private String bedroom_price = "";
	/** 房间含早价格 */
	private String bedroom_total_price = "";
	/** 房间设施 多个id之间用分号分隔（;）之间需要加空格 */
	private String bedroom_facilities = "";

	public String getBedroom_big_img() {
		return bedroom_big_img;
	}

	public void setBedroom_big_img(String bedroom_big_img) {
		this.bedroom_big_img = bedroom_big_img;
	}

	public String getBedroom_source_img() {
		return bedroom_source_img;
	}

	public void setBedroom_source_img(String bedroom_source_img) {
		this.bedroom_source_img = bedroom_source_img;
	}

	public String getBedroom_thumb_img() {
		return bedroom_thumb_img;
	}

	public void setBedroom_thumb_img(String bedroom_thumb_img) {
		this.bedroom_thumb_img = bedroom_thumb_img;
	}

	public String getBed_width() {
		return bed_width;
	}

	public void setBed_width(String bed_width) {
		this.bed_width = bed_width;
	}

	public String getMax_guest_num() {
		return max_guest_num;
	}

	public void setMax_guest_num(String max_guest_num) {
		this.max_guest_num = max_guest_num;
	}

	/**
	 * Returns the add-bed flag as a String. By the field's convention "1" means a bed can be added
	 * and "0" means it cannot, while the default "" means neither has been set.
	 */
	public String getIs_can_add_bed() {
		return is_can_add_bed;
	}

	public void setIs_can_add_bed(String is_can_add_bed) {
		this.is_can_add_bed = is_can_add_bed;
	}

	/**
	 * Returns the raw id list unchanged, and this class does no splitting itself. For "1; 3",
	 * splitting on ";" and trimming each part gives ids "1" and "3".
	 */
	public String getNetwork_connection() {
		return network_connection;
	}

	public void setNetwork_connection(String network_connection) {
		this.network_connection = network_connection;
	}

	public String getBedroom_price() {
		return bedroom_price;
	}

	public void setBedroom_price(String bedroom_price) {
		this.bedroom_price = bedroom_price;
	}

	/**
	 * Breakfast-included price as a String, kept apart from bedroom_price. Nothing here computes
	 * one price from the other.
	 */
	public String getBedroom_total_price() {
		return bedroom_total_price;
	}

	public void setBedroom_total_price(String bedroom_total_price) {
		this.bedroom_total_price = bedroom_total_price;
	}

	public String getBedroom_facilities() {
		return bedroom_facilities;
	}

	public void setBedroom_facilities(String bedroom_facilities) {
		this.bedroom_facilities = bedroom_facilities;
	}

}
