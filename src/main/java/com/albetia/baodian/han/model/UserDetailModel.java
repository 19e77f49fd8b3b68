package com.albetia.baodian.han.model;

import java.io.Serializable;

/**
 * 用户资料model
 * 
 */
public class UserDetailModel implements Serializable {
	/** 用户id */
	private String member_id;
	/** 用户名 */
	private String login_name;
	/** 手机号 */
	private String member_tel;
	/** 邮箱 */
	private String email;
	/** QQ */
	private String qq;
	/** 微信 */
	private String weixin;
	/** 旺旺 */
	private String wangwang;
	/** 性别 0男 1女 */
	private String member_sex;
	/** 职业 */
	private String member_job;
	/** 地区来源 0中国 1韩国 */
	private String area_source;
	/** 国家id */
	private String country_id;
	/** 国家 */
	private String country_name;
	/** 省id */
	private String province_id;
	/** 省 */
	private String province_name;
	/** 市id */
	private String city_id;
	/** 市 */
	private String city_name;
	/** 区id */
	private String district_id;
	/** 区 */
	private String district_name;
	/** 详细地址 */
	private String address_detail;

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getMember_tel() {
		return member_tel;
	}

	public void setMember_tel(String member_tel) {
		this.member_tel = member_tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getWangwang() {
		return wangwang;
	}

	public void setWangwang(String wangwang) {
		this.wangwang = wangwang;
	}

	public String getMember_sex() {
		return member_sex;
	}

	public void setMember_sex(String member_sex) {
		this.member_sex = member_sex;
	}

	public String getMember_job() {
		return member_job;
	}

	public void setMember_job(String member_job) {
		this.member_job = member_job;
	}

	public String getArea_source() {
		return area_source;
	}

	public void setArea_source(String area_source) {
		this.area_source = area_source;
	}

	public String getCountry_id() {
		return country_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}

	public String getCountry_name() {
		return country_name;
	}

	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public String getAddress_detail() {
		return address_detail;
	}

	public void setAddress_detail(String address_detail) {
		this.address_detail = address_detail;
	}

}
