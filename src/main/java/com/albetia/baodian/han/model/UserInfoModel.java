/*
 * Holds the profile shown in the personal center: member id, login name, audit flag, photo, grade
 * name, source system member id, points and grade fees. All of them are Strings, so points and
 * fees arrive as text and need parsing for arithmetic. Each field starts as null.
 */
package com.albetia.baodian.han.model;

/**
 * 个人中心信息model
 * 
 */
public class UserInfoModel {
	// 会员id
	private String member_id;
	// 登录名
	private String login_name;
	// 是否已认证（是否已经提交了认证信息） 0-未认证 1-已认证
	private String is_audit;
	// 会员头像
	private String member_photo;
	// 等级名称
	private String grade_name;
	// 来源系统会员ID
	private String source_system_member_id;
	// 会员积分
	private String member_point;
	// 会员等级费用
	private String member_fees;
	
	public String getMember_fees() {
		return member_fees;
	}

	public void setMember_fees(String member_fees) {
		this.member_fees = member_fees;
	}

	public String getMember_point() {
		return member_point;
	}

	public void setMember_point(String member_point) {
		this.member_point = member_point;
	}

	public String getSource_system_member_id() {
		return source_system_member_id;
	}

	public void setSource_system_member_id(String source_system_member_id) {
		this.source_system_member_id = source_system_member_id;
	}

	public String getGrade_name() {
		return grade_name;
	}

	public void setGrade_name(String grade_name) {
		this.grade_name = grade_name;
	}

	/**
	 * Returns the audit flag as set: "1" once verification details have been submitted and "0"
	 * before that. It is null until set, and any other value is passed through unchanged.
	 */
	public String getIs_audit() {
		return is_audit;
	}

	public void setIs_audit(String is_audit) {
		this.is_audit = is_audit;
	}

	public String getMember_photo() {
		return member_photo;
	}

	public void setMember_photo(String member_photo) {
		this.member_photo = member_photo;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

}
