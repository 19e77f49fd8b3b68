package com.albetia.baodian.han.model;

import android.graphics.Bitmap;

/**
 * 分享model
 * 
 */
public class ShareModel {
	/** 标题 */
	private String title;
	/** 内容 */
	private String content;
	/** 链接地址 */
	private String linkUrl;
	/** 图片地址 */
	private String imageUrl;
	/** 图片 */
	private Bitmap imageBitmap;
	/** 分享内容的id */
	private String keyID;
	/** 来源 */
	private String from;
	/** 分享平台 */
	private String sharePlatfomType;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}

	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}

	public String getKeyID() {
		return keyID;
	}

	public void setKeyID(String keyID) {
		this.keyID = keyID;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getSharePlatfomType() {
		return sharePlatfomType;
	}

	public void setSharePlatfomType(String sharePlatfomType) {
		this.sharePlatfomType = sharePlatfomType;
	}

}
