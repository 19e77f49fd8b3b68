/*
 * Holds one forum post: its id, content, publish time, author name and photo as strings, plus a
 * list of image models. The class is Serializable, and because ArrayList and PostImageModel are
 * both Serializable, writing a post also writes its images. No serialVersionUID is declared, so
 * field changes alter the derived id and break reading back copies serialized earlier.
 */
package com.albetia.baodian.han.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 帖子model
 * 
 */
public class PlasticPostBarModel implements Serializable {
	/** 帖子id */
	private String post_id;
	/** 帖子内容 */
	private String post_content;
	/** 发布时间 */
	private String publish_time;
	/** 用户名 */
	private String member_name;
	/** 头像 */
	private String member_photo;
	/** 图片集合 */
	private ArrayList<PostImageModel> photo_list;

	public String getPost_id() {
		return post_id;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

	public String getPost_content() {
		return post_content;
	}

	public void setPost_content(String post_content) {
		this.post_content = post_content;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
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

	/**
	 * The accessors here are named getPhoto_list and setPhoto_list, not getPhotolist as in the
	 * hospital and project models, so shared code cannot treat them alike by name.
	 */
	public ArrayList<PostImageModel> getPhoto_list() {
		return photo_list;
	}

	/**
	 * The given list is stored as is, not copied, so later edits by the caller change this post's
	 * images.
	 */
	public void setPhoto_list(ArrayList<PostImageModel> photo_list) {
		this.photo_list = photo_list;
	}

}
