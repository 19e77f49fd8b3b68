/*
 * Holds the full detail of one job posting: title, location from country to district, detailed
 * address, coordinates, phone, views, full-time flag, salary level with its high and low bounds,
 * job nature, education, description, welfare, working time and collect id. Location appears both
 * as ids and as names. The class keeps them separate and never looks one up from the other, so
 * setting city_id leaves city_name untouched. All values are Strings stored as given, and each
 * starts as null.
 */
package com.albetia.baodian.han.model;

/**
 * 招聘求职详情Model
 * 
 */
public class WorkDetailsModel {
	/** 主键ID */
	private String recruit_id;
	/** 职位 */
	private String recruit_title;
	/** 发布时间 */
	private String publish_time;
	/** 国家名称 */
	private String country_name;
	/** 省ID */
	private String province_id;
	/** 省名称 */
	private String province_name;
	/** 市ID */
	private String city_id;
	/** 市名称 */
	private String city_name;
	/** 区（县）ID */
	private String district_id;
	/** 区（县）名称 */
	private String district_name;
	/** 详细地址 */
	private String address_detail;
	/** 联系电话 */
	private String tel;
	/** 浏览量 */
	private String visit_count;
	/** 全职类型 0-兼职 1-全职 */
	private String full_time_state;
	/** 纬度 */
	private String latitude;
	/** 经度 */
	private String logitude;
	/** 薪资范围ID */
	private String recruit_level_id;
	/** 职位性质 */
	private String job;
	/** 学历要求 */
	private String education_request;
	/** 最高薪资 */
	private String level_high_salary;
	/** 最低薪资 */
	private String level_low_salary;
	/** 国家ID */
	private String country_id;
	
	/**
	 * Free-text job description, stored and returned unchanged.
	 */
	private String recruit_detail;
	
	/**
	 * Benefits text as one String. This class does not split it into items.
	 */
	private String welfare;
	
	/**
	 * Working hours as free text, not parsed into times.
	 */
	private String working_time;
	
	/**
	 * Collect id as given. No other member of this class depends on it.
	 */
	private String collect_id;

	public String getCollect_id() {
		return collect_id;
	}

	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
	}

	public String getRecruit_detail() {
		return recruit_detail;
	}

	public void setRecruit_detail(String recruit_detail) {
		this.recruit_detail = recruit_detail;
	}

	public String getWelfare() {
		return welfare;
	}

	public void setWelfare(String welfare) {
		this.welfare = welfare;
	}

	public String getWorking_time() {
		return working_time;
	}

	public void setWorking_time(String working_time) {
		this.working_time = working_time;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getEducation_request() {
		return education_request;
	}

	public void setEducation_request(String education_request) {
		this.education_request = education_request;
	}

	/**
	 * Upper salary bound as text. For a posting paying 3000 to 5000, this returns "5000" and
	 * getLevel_low_salary returns "3000", while recruit_level_id holds the range's id separately.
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

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * Reads the field logitude under the property name longitude. Tools that go by getter names
	 * see longitude, and tools that go by field names see logitude. RentDetailsModel names its
	 * accessors getLogitude instead.
	 */
	public String getLongitude() {
		return logitude;
	}

	/**
	 * Writes the same logitude field that getLongitude reads.
	 */
	public void setLongitude(String longitude) {
		this.logitude = longitude;
	}

	/**
	 * Returns the full-time flag as set: "1" for full-time and "0" for part-time, following the
	 * field's convention. Any other value passes through unchanged.
	 */
	public String getFull_time_state() {
		return full_time_state;
	}

	public void setFull_time_state(String full_time_state) {
		this.full_time_state = full_time_state;
	}

	public String getVisit_count() {
		return visit_count;
	}

	public void setVisit_count(String visit_count) {
		this.visit_count = visit_count;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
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

	/**
	 * District id, kept apart from district_name; setting one does not change the other.
	 */
	public String getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getRecruit_level_id() {
		return recruit_level_id;
	}

	public void setRecruit_level_id(String recruit_level_id) {
		this.recruit_level_id = recruit_level_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getCountry_name() {
		return country_name;
	}

	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}

	public String getCountry_id() {
		return country_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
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

	/**
	 * The posting's primary key. Unlike RentDetailsModel with rent_id, this class defines no
	 * isEmpty check on it.
	 */
	public String getRecruit_id() {
		return recruit_id;
	}

	public void setRecruit_id(String recruit_id) {
		this.recruit_id = recruit_id;
	}

}
