/*
 * Holds one hospital's detail as string fields plus a list of image models: identity and
 * description, coordinates, a street address, a category name, a location from country to
 * district, a photo count and a collect id. Every accessor is a plain getter or setter, with no
 * parsing, validation or derived value. Unset fields return null. The photo list is stored and
 * returned by reference, so it is shared with whoever set it.
 */
package com.albetia.baodian.han.model;

import java.util.ArrayList;

/**
 * 医院model
 * 
 */
public class PlasticHospitalModel {
	/** 医院id */
	private String hospital_id;
	/** 医院名称 */
	private String hospital_name;
	/** 医院简介 */
	private String hospital_detail;
	/** 纬度 */
	private String hospital_latitude;
	/** 经度 */
	private String hospital_longitude;
	/** 详细地址 */
	private String address_detail;
	/** 类别名称 */
	private String category_name;
	/** 国家 */
	private String country_name;
	/** 省 */
	private String province_name;
	/** 市 */
	private String city_name;
	/** 区 */
	private String district_name;
	/** 图片数量 */
	private String photo_count;
	/** 收藏id */
	private String collect_id;
	/** 图片集合 */
	private ArrayList<PostImageModel> photolist;

	public String getHospital_id() {
		return hospital_id;
	}

	public void setHospital_id(String hospital_id) {
		this.hospital_id = hospital_id;
	}

	public String getHospital_name() {
		return hospital_name;
	}

	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}

	public String getHospital_detail() {
		return hospital_detail;
	}

	public void setHospital_detail(String hospital_detail) {
		this.hospital_detail = hospital_detail;
	}

	/**
	 * The latitude and longitude are strings, so using them in a map or a distance calculation
	 * means parsing them first and handling null or non-numeric text.
	 */
	public String getHospital_latitude() {
		return hospital_latitude;
	}

	public void setHospital_latitude(String hospital_latitude) {
		this.hospital_latitude = hospital_latitude;
	}

	public String getHospital_longitude() {
		return hospital_longitude;
	}

	public void setHospital_longitude(String hospital_longitude) {
		this.hospital_longitude = hospital_longitude;
	}

	/**
	 * The street address is a separate field from the four location names, and this class never
	 * combines them into one line.
	 */
	public String getAddress_detail() {
		return address_detail;
	}

	public void setAddress_detail(String address_detail) {
		this.address_detail = address_detail;
	}

	/**
	 * Only the category name is held here, not a category id, so this model cannot be matched to a
	 * category by id.
	 */
	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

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

	/**
	 * The photo count is not derived from photolist, so the two can differ; for example, "6" can
	 * sit beside a list of 2 images.
	 */
	public String getPhoto_count() {
		return photo_count;
	}

	public void setPhoto_count(String photo_count) {
		this.photo_count = photo_count;
	}

	/**
	 * The collect id is held but not interpreted; no method here decides from it whether the
	 * hospital is collected.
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

	public void setPhotolist(ArrayList<PostImageModel> photolist) {
		this.photolist = photolist;
	}

}
