/*
 * Holds the full detail of one hotel as string fields plus a list of image models. The fields
 * cover its name and star level, an overall score and four category scores, a comment count, the
 * location from country to district, brand and type, four descriptive texts, coordinates, a photo
 * count and a collect id. Every accessor is a plain getter or setter, so nothing is computed,
 * parsed or cross-checked. Unset fields return null, and the image list is shared by reference
 * with whoever set it.
 */
package com.albetia.baodian.han.model;

import java.util.ArrayList;

/**
 * 酒店详情model
 * 
 */
public class HotelInfoModel {
	/** 酒店名称 */
	private String hotel_name;
	/** 星级 */
	private String hotel_level_name;
	/** 平均分 */
	private String average_score;
	/** 评论数 */
	private String comment_count;
	/** 环境评分 */
	private String environment_average_score;
	/** 设施评分 */
	private String facilities_average_score;
	/** 服务评分 */
	private String service_average_score;
	/** 卫生评分 */
	private String hygiene_average_score;
	/** 国家 */
	private String country_name;
	/** 省 */
	private String province_name;
	/** 市 */
	private String city_name;
	/** 区 */
	private String district_name;
	/** 品牌 */
	private String hotel_brand_name;
	/** 类型 */
	private String hotel_class_name;
	/** 酒店简介 */
	private String hotel_detail;
	/** 酒店政策 */
	private String hotel_policy;
	/** 酒店设施 */
	private String hotel_facilities;
	/** 交通 */
	private String hotel_traffic;
	/** 纬度 */
	private String latitude;
	/** 经度 */
	private String logitude;
	/** 图片数量 */
	private String photo_count;
	/** 收藏id */
	private String collect_id;
	/** 图片集合 */
	private ArrayList<PostImageModel> photolist;

	public String getHotel_name() {
		return hotel_name;
	}

	public void setHotel_name(String hotel_name) {
		this.hotel_name = hotel_name;
	}

	public String getHotel_level_name() {
		return hotel_level_name;
	}

	public void setHotel_level_name(String hotel_level_name) {
		this.hotel_level_name = hotel_level_name;
	}

	/**
	 * The overall average is its own field and is not computed from the four category scores;
	 * setting environment, facilities, service and hygiene to "4", "5", "3", "4" leaves it
	 * unchanged, so whoever fills the model must set it too.
	 */
	public String getAverage_score() {
		return average_score;
	}

	public void setAverage_score(String average_score) {
		this.average_score = average_score;
	}

	/**
	 * The comment count is text and is not tied to any list of comment models in this class.
	 */
	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	/**
	 * The category scores are four independent strings; each can be set, and null, on its own.
	 */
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
	 * The location is held as four separate name fields, and this class never joins them into one
	 * address string, so a display must combine them and skip the nulls.
	 */
	public String getCountry_name() {
		return country_name;
	}

	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public String getHotel_brand_name() {
		return hotel_brand_name;
	}

	public void setHotel_brand_name(String hotel_brand_name) {
		this.hotel_brand_name = hotel_brand_name;
	}

	public String getHotel_class_name() {
		return hotel_class_name;
	}

	public void setHotel_class_name(String hotel_class_name) {
		this.hotel_class_name = hotel_class_name;
	}

	/**
	 * The detail, policy, facilities and traffic texts are stored verbatim, with no trimming,
	 * length limit or markup handling.
	 */
	public String getHotel_detail() {
		return hotel_detail;
	}

	public void setHotel_detail(String hotel_detail) {
		this.hotel_detail = hotel_detail;
	}

	public String getHotel_policy() {
		return hotel_policy;
	}

	public void setHotel_policy(String hotel_policy) {
		this.hotel_policy = hotel_policy;
	}

	public String getHotel_facilities() {
		return hotel_facilities;
	}

	public void setHotel_facilities(String hotel_facilities) {
		this.hotel_facilities = hotel_facilities;
	}

	public String getHotel_traffic() {
		return hotel_traffic;
	}

	public void setHotel_traffic(String hotel_traffic) {
		this.hotel_traffic = hotel_traffic;
	}

	/**
	 * Latitude is a string, so a map or distance calculation must parse it with Double.parseDouble
	 * or similar and handle null or malformed text.
	 */
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * The longitude accessors are named after the field logitude, so callers must use getLogitude
	 * and setLogitude.
	 */
	public String getLogitude() {
		return logitude;
	}

	public void setLogitude(String logitude) {
		this.logitude = logitude;
	}

	/**
	 * The photo count is kept separately from photolist, so the two can disagree; for example, a
	 * count of "10" can sit beside a list of 4 images.
	 */
	public String getPhoto_count() {
		return photo_count;
	}

	public void setPhoto_count(String photo_count) {
		this.photo_count = photo_count;
	}

	/**
	 * This class only holds the collect id, and has no method that judges from it whether the
	 * hotel is collected.
	 */
	public String getCollect_id() {
		return collect_id;
	}

	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
	}

	public ArrayList<PostImageModel> getPhotolist() {
		return photolist;
	}

	/**
	 * The list reference is kept as given, not copied, so later changes by the caller to that list
	 * show up through getPhotolist.
	 */
	public void setPhotolist(ArrayList<PostImageModel> photolist) {
		this.photolist = photolist;
	}

}
