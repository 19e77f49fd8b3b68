/*
 * Holds one friend feed post: its id, time, text, poster photo, poster name, and its images as
 * FriendImageModel entries. Every field starts as null, including photos, so a post whose images
 * were never set returns null rather than an empty list. Unlike its image entries, this class is
 * not Serializable.
 */
package com.albetia.baodian.han.model;

import java.util.ArrayList;

/**
 * 朋友圈列表model
 * 
 */
public class FriendListModel {
	/** 朋友圈id */
	private String history_id;
	/** 发布时间 */
	private String publish_time;
	/** 发表内容 */
	private String history_content;
	/** 头像 */
	private String member_photo;
	/** 用户名 */
	private String member_name;
	/** 图片集合 */
	private ArrayList<FriendImageModel> photos;

	public String getHistory_id() {
		return history_id;
	}

	public void setHistory_id(String history_id) {
		this.history_id = history_id;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getHistory_content() {
		return history_content;
	}

	public void setHistory_content(String history_content) {
		this.history_content = history_content;
	}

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

	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
	 * this model.
	 */
	public ArrayList<FriendImageModel> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<FriendImageModel> photos) {
		this.photos = photos;
	}

}
