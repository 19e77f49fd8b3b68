/*
 * Holds the full detail of one rental listing: id, title, publish time, address from country to
 * street, coordinates, rent and deposit, facilities, phone, contact name, descriptions, view
 * count, collect id, and a list of RentImageDetailsModel photos. All scalar values are Strings,
 * including prices, coordinates and photo_count, so callers parse them before any arithmetic.
 * photo_count is stored independently of photolist and is not derived from its size. isEmpty keys
 * only on rent_id.
 */
package com.albetia.baodian.han.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 租房Details Model
 * 
 */
public class RentDetailsModel {
	// 租房主键id
	private String rent_id;
	// 租房名称
	private String rent_title;
	// 发布时间
	private String publish_time;
	// 国家名称
	private String country_name;
	// 省名称
	private String province_name;
	// 市（县）名称
	private String city_name;
	// 区（县）名称
	private String district_name;
	// 详细地址
	private String house_address;
	// 图片数量
	private String photo_count;
	// 建议描述
	private String memo;
	// 周边地标描述
	private String land_mark_building;
	// 经度
	private String logitude;
	// 纬度
	private String latitude;
	// 租金
	private String rent_price;
	// 押金
	private String bond;
	// 楼层设施
	private String entire_state;
	// 楼层联系电话
	private String tel;
	// 信息描述
	private String rent_detail;
	// 租房联系人
	private String member_name;
	// 租房图片
	private ArrayList<RentImageDetailsModel> photolist;
	// 浏览量
	private String visit_count;
	
	/**
	 * Collect id stored as given. No other member of this class depends on it.
	 */
	private String collect_id;
	
	public String getCollect_id() {
		return collect_id;
	}

	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
	}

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

	/**
	 * Returns photo_count as set. It can differ from getPhotolist().size(), for example "5"
	 * alongside a list of 3, because neither value is derived from the other.
	 */
	public String getPhoto_count() {
		return photo_count;
	}

	public void setPhoto_count(String photo_count) {
		this.photo_count = photo_count;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getLand_mark_building() {
		return land_mark_building;
	}

	public void setLand_mark_building(String land_mark_building) {
		this.land_mark_building = land_mark_building;
	}

	/**
	 * Longitude is held under the field name logitude, and these accessors keep that spelling.
	 * WorkDetailsModel exposes its field of the same spelling through getLongitude instead.
	 */
	public String getLogitude() {
		return logitude;
	}

	public void setLogitude(String logitude) {
		this.logitude = logitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getRent_price() {
		return rent_price;
	}

	public void setRent_price(String rent_price) {
		this.rent_price = rent_price;
	}

	public String getBond() {
		return bond;
	}

	public void setBond(String bond) {
		this.bond = bond;
	}

	public String getEntire_state() {
		return entire_state;
	}

	public void setEntire_state(String entire_state) {
		this.entire_state = entire_state;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getRent_detail() {
		return rent_detail;
	}

	public void setRent_detail(String rent_detail) {
		this.rent_detail = rent_detail;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getVisit_count() {
		return visit_count;
	}

	public void setVisit_count(String visit_count) {
		this.visit_count = visit_count;
	}

	/**
	 * Returns the stored list object itself, or null when it was never set. Changes made through
	 * the returned list alter this model.
	 */
	public ArrayList<RentImageDetailsModel> getPhotolist() {
		return photolist;
	}

	/**
	 * Keeps the caller's list reference without copying it.
	 */
	public void setPhotolist(ArrayList<RentImageDetailsModel> photolist) {
		this.photolist = photolist;
	}

	/**
	 * True when rent_id is null or "", even if photos or prices are present. A listing with
	 * rent_id "12" is not empty, whatever else is missing.
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(rent_id);
	}
}
