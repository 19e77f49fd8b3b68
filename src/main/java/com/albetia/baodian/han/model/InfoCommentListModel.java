/*
 * Holds one comment on an article: the author's name and photo, the text and the time, as plain
 * strings. Unlike HotelCommentModel, it has no score and does not implement Serializable.
 */
package com.albetia.baodian.han.model;

/**
 * 资讯评论model
 * 
 */
public class InfoCommentListModel {
	/** 用户名 */
	private String member_name;
	/** 头像 */
	private String member_photo;
	/** 评论内容 */
	private String comment_content;
	/** 评论时间 */
	private String comment_time;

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

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	/**
	 * The time is kept as given text, and this class neither parses nor formats it.
	 */
	public String getComment_time() {
		return comment_time;
	}

	public void setComment_time(String comment_time) {
		this.comment_time = comment_time;
	}

}
