/*
 * Holds the user's summary: user id, unread message count, login name, audit flag, photo, grade
 * name and source system id. All are Strings, and each starts as null.
 */
package com.albetia.baodian.han.model;

/**
 * 用户Model
 * 
 */
public class UserModel {
	// 用户id
	private String user_id;
	//消息未读条数
	private String msg_no;
	// 登录名
	private String login_name;
	// 是否已认证（是否已经提交了认证信息） 0-未认证 1-已认证
	private String is_audit;
	private String member_photo;
	private String grade_name;
	
	/**
	 * Source system id. It is named differently from UserInfoModel's source_system_member_id, and
	 * the two classes share no code.
	 */
	private String source_system_id;
	
	public String getSource_system_id() {
		return source_system_id;
	}

	public void setSource_system_id(String source_system_id) {
		this.source_system_id = source_system_id;
	}

	public String getMember_photo() {
		return member_photo;
	}

	public void setMember_photo(String member_photo) {
		this.member_photo = member_photo;
	}

	public String getIs_audit() {
		return is_audit;
	}

	public void setIs_audit(String is_audit) {
		this.is_audit = is_audit;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getGrade_name() {
		return grade_name;
	}

	public void setGrade_name(String grade_name) {
		this.grade_name = grade_name;
	}

	/**
	 * Returns the unread count as text. A value such as "3" needs parsing before comparison, and
	 * null means it was never set.
	 */
	public String getMsg_no() {
		return msg_no;
	}

	public void setMsg_no(String msg_no) {
		this.msg_no = msg_no;
	}

}
