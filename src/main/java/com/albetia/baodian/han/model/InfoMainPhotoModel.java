/*
 * Holds one carousel entry as three strings: an id, an image URL and a separate content URL, each
 * with a plain getter and setter.
 */
package com.albetia.baodian.han.model;

/**
 * 资讯轮播图model
 * 
 */
public class InfoMainPhotoModel {
	/** 图片id */
	private String photo_id;
	/** 图片地址 */
	private String photo_url;
	/** 内容地址 */
	private String content_url;

	public String getPhoto_id() {
		return photo_id;
	}

	public void setPhoto_id(String photo_id) {
		this.photo_id = photo_id;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

	/**
	 * The content URL is independent of the image URL, and nothing here derives one from the
	 * other.
	 */
	public String getContent_url() {
		return content_url;
	}

	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}

}
