/*
 * Holds one collected hotel entry as string fields covering ids, name, photo, score, comment
 * count, lowest price, distance and latest comment, each with a plain getter and setter. Its only
 * derived member, isEmpty, judges the whole entry blank from the hotel id alone and ignores every
 * other field.
 */
package com.albetia.baodian.han.model;

import android.text.TextUtils;

/**
 * 收藏的酒店model
 * 
 */
public class HotelCollectListModel {
	/** 收藏id */
	private String collect_id;
	/** 酒店id */
	private String hotel_id;
	/** 酒店名称 */
	private String hotel_name;
	/** 酒店图片 */
	private String hotel_photo;
	/** 平均分 */
	private String average_score;
	/** 评论数 */
	private String comment_count;
	/** 最低价 */
	private String lowest_price;
	/** 距离 */
	private String distance;
	/** 最新评论 */
	private String hotel_comment;

	public String getCollect_id() {
		return collect_id;
	}

	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
	}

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

	public String getHotel_photo() {
		return hotel_photo;
	}

	public void setHotel_photo(String hotel_photo) {
		this.hotel_photo = hotel_photo;
	}

	public String getAverage_score() {
		return average_score;
	}

	public void setAverage_score(String average_score) {
		this.average_score = average_score;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	/**
	 * The lowest price is text; nothing here parses it or compares it with other prices.
	 */
	public String getLowest_price() {
		return lowest_price;
	}

	public void setLowest_price(String lowest_price) {
		this.lowest_price = lowest_price;
	}

	/**
	 * Distance is stored as text with no unit attached in this class, so any unit or rounding
	 * comes from whoever sets it.
	 */
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getHotel_comment() {
		return hotel_comment;
	}

	public void setHotel_comment(String hotel_comment) {
		this.hotel_comment = hotel_comment;
	}

	/**
	 * TextUtils.isEmpty is true for null or a zero-length string, so an entry with a hotel name
	 * but no hotel id reports empty, while an id of " " counts as non-empty because whitespace is
	 * not trimmed.
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(hotel_id);
	}

}
