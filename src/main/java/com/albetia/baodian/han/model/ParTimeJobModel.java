/*
 * Holds one part-time job row as plain Strings: titles, a salary range split into high and low
 * bounds, the recruit id and salary-level id, publish time, and an address stored in parts from
 * country down to a detail line. Nothing here joins the address parts or checks that the low
 * salary is below the high one, so callers assemble and compare them. Every field starts as null,
 * and getters return whatever was last set.
 */
package com.albetia.baodian.han.model;

/**
 * 兼职列表Model
 * 
 */
public class ParTimeJobModel {
	// 兼职名字
	private String job;
	// 薪资
	private String level_high_salary;
	// 薪资
	private String level_low_salary;
	// 详细地址
	private String address_detail;
	// 区（县）名称
	private String district_name;
	// 市（县）名称
	private String city_name;
	// 省名称
	private String province_name;
	// 国家名称
	private String country_name;
	// 发布时间
	private String publish_time;
	// 兼职名称
	private String recruit_title;
	// 兼职主键id
	private String recruit_id;
	/**
	 * Salary level id as a String. It is separate from level_high_salary and level_low_salary, and
	 * setting one does not update the others.
	 */
	private String recruit_level_id;
	
	public String getRecruit_level_id() {
		return recruit_level_id;
	}

	public void setRecruit_level_id(String recruit_level_id) {
		this.recruit_level_id = recruit_level_id;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	/**
	 * Returns the upper salary bound as a String. For a range of 3000 to 5000, this gives "5000"
	 * and getLevel_low_salary gives "3000".
	 */
	public String getLevel_high_salary() {
		return level_high_salary;
	}

	public void setLevel_high_salary(String level_high_salary) {
		this.level_high_salary = level_high_salary;
	}

	public String getLevel_low_salary() {
		return level_low_salary;
	}

	public void setLevel_low_salary(String level_low_salary) {
		this.level_low_salary = level_low_salary;
	}

	public String getAddress_detail() {
		return address_detail;
	}

	public void setAddress_detail(String address_detail) {
		this.address_detail = address_detail;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCountry_name() {
		return country_name;
	}

	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getRecruit_title() {
		return recruit_title;
	}

	public void setRecruit_title(String recruit_title) {
		this.recruit_title = recruit_title;
	}

	public String getRecruit_id() {
		return recruit_id;
	}

	public void setRecruit_id(String recruit_id) {
		this.recruit_id = recruit_id;
	}

}
