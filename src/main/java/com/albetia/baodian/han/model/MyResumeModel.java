/*
 * Holds one resume as nine strings: an id, the member's name and photo, contact details and four
 * free-text sections. The getters and setters are plain and do no validation, so an email or phone
 * value is kept exactly as given, even if empty or malformed. Unset fields return null.
 */
package com.albetia.baodian.han.model;

/**
 * 我的简历model
 * 
 */
public class MyResumeModel {
	/** 简历id */
	private String resume_id;
	/** 姓名 */
	private String member_name;
	/** 照片 */
	private String member_photo;
	/** 邮箱 */
	private String email;
	/** 电话 */
	private String tel;
	/** 教育经历 */
	private String education_experience;
	/** 工作经历 */
	private String work_experience;
	/** 特长 */
	private String speciality;
	/** 自我描述 */
	private String self_description;

	public String getResume_id() {
		return resume_id;
	}

	public void setResume_id(String resume_id) {
		this.resume_id = resume_id;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getMember_photo() {
		return member_photo;
	}

	public void setMember_photo(String member_photo) {
		this.member_photo = member_photo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * The phone is text, not a number, so leading zeros and a plus sign survive; no format check
	 * is done.
	 */
	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * The education, work, speciality and self-description texts are stored verbatim, with no
	 * length limit or trimming in this class.
	 */
	public String getEducation_experience() {
		return education_experience;
	}

	public void setEducation_experience(String education_experience) {
		this.education_experience = education_experience;
	}

	public String getWork_experience() {
		return work_experience;
	}

	public void setWork_experience(String work_experience) {
		this.work_experience = work_experience;
	}

	public String getSpeciality() {
		return speciality;
	}

	public void setSpeciality(String speciality) {
		this.speciality = speciality;
	}

	public String getSelf_description() {
		return self_description;
	}

	public void setSelf_description(String self_description) {
		this.self_description = self_description;
	}

}
