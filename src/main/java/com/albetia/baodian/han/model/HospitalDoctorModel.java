/*
 * Holds one doctor's name, image reference, working time and description as strings, with plain
 * getters and setters and no validation.
 */
package com.albetia.baodian.han.model;

/**
 * 医生model
 * 
 */
public class HospitalDoctorModel {
	/** 医生姓名 */
	private String doctor_name;
	/** 医生头像 */
	private String doctor_img;
	/** 从业时间（月） */
	private String working_time;
	/** 医生简介 */
	private String doctor_detail;

	public String getDoctor_name() {
		return doctor_name;
	}

	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}

	public String getDoctor_img() {
		return doctor_img;
	}

	public void setDoctor_img(String doctor_img) {
		this.doctor_img = doctor_img;
	}

	/**
	 * The working time counts months but is stored as text, so converting it is left to the
	 * caller; for example, "30" means 2 years 6 months.
	 */
	public String getWorking_time() {
		return working_time;
	}

	public void setWorking_time(String working_time) {
		this.working_time = working_time;
	}

	public String getDoctor_detail() {
		return doctor_detail;
	}

	public void setDoctor_detail(String doctor_detail) {
		this.doctor_detail = doctor_detail;
	}

}
