/*
 * Holds one entry of a hotel list: its id and name, score, lowest price, comment count, distance,
 * photo, a one-line comment, and category and level ids. Every field starts as "", so getters
 * return empty strings until set. Values are raw strings with no unit or format attached, so
 * price, score and distance must be parsed or shown as they are.
 */
package com.albetia.baodian.han.model;

/**
 * 酒店列表model
 *
 */
public class HotelListModel {
	/** 酒店id */
	private String hotel_id = "";
	/** 酒店名字 */
	private String hotel_name = "";
	/** 酒店评分 */
	private String average_score = "";
	/** 最低价格 */
	private String lowest_price = "";
	/** 评论数量 */
	private String comment_count = "";
	/** 距离 */
	private String distance = "";
	/** 酒店图片 */
	private String hotel_photo = "";
	/** 一句话评论 */
	private String hotel_comment = "";
	
	/**酒店档次*/
	private String category_id="";
	/**
	 * 酒店级别
	 */
	private String level_id="";

	public String getHotel_id() {
		return hotel_id;
	}

	public void setHotel_id(String hotel_id) {
		this.hotel_id = hotel_id;
	}

	public String getHotel_name() {
		return hotel_name;
	}

	public void setHotel_name(String hotel_name) {
		this.hotel_name = hotel_name;
	}

	public String getAverage_score() {
		return average_score;
	}

	public void setAverage_score(String average_score) {
		this.average_score = average_score;
	}

	public String getLowest_price() {
		return lowest_price;
	}

	public void setLowest_price(String lowest_price) {
		this.lowest_price = lowest_price;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	/**
	 * Distance is a bare string, and nothing here attaches or converts a unit.
	 */
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getHotel_photo() {
		return hotel_photo;
	}

	public void setHotel_photo(String hotel_photo) {
		this.hotel_photo = hotel_photo;
	}

	public String getHotel_comment() {
		return hotel_comment;
	}

	public void setHotel_comment(String hotel_comment) {
		this.hotel_comment = hotel_comment;
	}

	/**
	 * Only the category and level ids are held here, not their display names.
	 */
	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getLevel_id() {
		return level_id;
	}

	public void setLevel_id(String level_id) {
		this.level_id = level_id;
	}
}
