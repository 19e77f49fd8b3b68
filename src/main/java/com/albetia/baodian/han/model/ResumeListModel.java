package com.albetia.baodian.han.model;

/**
 * 投递的简历model
 * 
 */
public class ResumeListModel {
	/** 投递id */
	private String relation_id;
	/** 应聘人id */
	private String member_id;
	/** 应聘人 */
	private String member_name;
	/** 投递时间 */
	private String add_time;

	public String getRelation_id() {
		return relation_id;
	}

	public void setRelation_id(String relation_id) {
		this.relation_id = relation_id;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

}
