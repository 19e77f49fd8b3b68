package com.albetia.baodian.han.model;

/**
 * 求租model
 * 
 */
public class RentMainInModel {
	/** 租房id */
	private String rent_id;
	/** 标题 */
	private String rent_title;
	/** 发布时间 */
	private String publish_time;
	/** 国家 */
	private String country_name;
	/** 省 */
	private String province_name;
	/** 市 */
	private String city_name;
	/** 区 */
	private String district_name;
	/** 详细地址 */
	private String house_address;
	/** 租金 */
	private String rent_price;

	public String getRent_id() {
		return rent_id;
	}

	public void setRent_id(String rent_id) {
		this.rent_id = rent_id;
	}

	public String getRent_title() {
		return rent_title;
	}

	public void setRent_title(String rent_title) {
		this.rent_title = rent_title;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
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

	public String getHouse_address() {
		return house_address;
	}

	public void setHouse_address(String house_address) {
		this.house_address = house_address;
	}

	public String getRent_price() {
		return rent_price;
	}

	public void setRent_price(String rent_price) {
		this.rent_price = rent_price;
	}

}
