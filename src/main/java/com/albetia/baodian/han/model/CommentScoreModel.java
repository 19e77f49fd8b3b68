/*
 * Holds a hotel's score summary as strings exactly as given, with no parsing or range checks.
 * Every field starts as "", so a fresh object returns empty strings rather than null, and a getter
 * returns null only after its setter was given null.
 */
package com.albetia.baodian.han.model;

/**
 * 评分model
 * 
 */
public class CommentScoreModel {
	/** 酒店id */
	private String hotel_id = "";
	/** 平均分 */
	private String average_score = "";
	/** 环境平均分 */
	private String environment_average_score = "";
	/** 设施平均分 */
	private String facilities_average_score = "";
	/** 服务平均分 */
	private String service_average_score = "";
	/** 卫生平均分 */
	private String hygiene_average_score = "";
	/** 评论数量 */
	private String comment_count = "";

	public String getHotel_id() {
		return hotel_id;
	}

	public void setHotel_id(String hotel_id) {
		this.hotel_id = hotel_id;
	}

	/**
	 * The overall score is stored on its own, and nothing here derives it from the four category
	 * averages.
	 */
	public String getAverage_score() {
		return average_score;
	}

	public void setAverage_score(String average_score) {
		this.average_score = average_score;
	}

	public String getEnvironment_average_score() {
		return environment_average_score;
	}

	public void setEnvironment_average_score(String environment_average_score) {
		this.environment_average_score = environment_average_score;
	}

	public String getFacilities_average_score() {
		return facilities_average_score;
	}

	public void setFacilities_average_score(String facilities_average_score) {
		this.facilities_average_score = facilities_average_score;
	}

	public String getService_average_score() {
		return service_average_score;
	}

	public void setService_average_score(String service_average_score) {
		this.service_average_score = service_average_score;
	}

	public String getHygiene_average_score() {
		return hygiene_average_score;
	}

	public void setHygiene_average_score(String hygiene_average_score) {
		this.hygiene_average_score = hygiene_average_score;
	}

	/**
	 * The count is stored as a string, so it must be parsed before any arithmetic.
	 */
	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

}
