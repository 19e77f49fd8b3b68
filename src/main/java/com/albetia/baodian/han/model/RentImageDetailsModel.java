/*
 * Holds the same thumbnail and full-size string pair as PostImageModel, but does not implement
 * Serializable.
 */
package com.albetia.baodian.han.model;

/**
 * 租房图片model
 * 
 */
public class RentImageDetailsModel {
	/** 缩略图 */
	private String thumb_img;
	/** 大图 */
	private String big_img;

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

}
