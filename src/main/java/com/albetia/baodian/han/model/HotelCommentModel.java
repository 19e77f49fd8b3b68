/*
 * Holds one hotel comment as five strings: the author's photo and name, the comment text, its time
 * and a score. The class is Serializable but declares no serialVersionUID, so the runtime derives
 * that id from the class structure. Adding or removing fields therefore changes the id, and copies
 * serialized before such a change will not deserialize after it.
 */
package com.albetia.baodian.han.model;

import java.io.Serializable;

/**
 * 酒店评论model
 * 
 */
public class HotelCommentModel implements Serializable {
	/** 头像 */
	private String member_photo;
	/** 用户名 */
	private String member_name;
	/** 评论内容 */
	private String comment_content;
	/** 评论时间 */
	private String comment_time;
	/** 评分 */
	private String average_score;

	public String getMember_photo() {
		return member_photo;
	}

	public void setMember_photo(String member_photo) {
		this.member_photo = member_photo;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public String getComment_time() {
		return comment_time;
	}

	public void setComment_time(String comment_time) {
		this.comment_time = comment_time;
	}

	/**
	 * The score is a string, so sorting or averaging comments requires parsing it first.
	 */
	public String getAverage_score() {
		return average_score;
	}

	public void setAverage_score(String average_score) {
		this.average_score = average_score;
	}

}
