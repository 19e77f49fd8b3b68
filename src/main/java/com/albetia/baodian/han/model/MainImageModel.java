/*
 * Describes one entry at the top of the home page: the article id, the URL that opens its detail,
 * and its image.
 */
package com.albetia.baodian.han.model;

import android.text.TextUtils;

/**
 * 首页Image Model 展示首页顶部的文章，可跳转到文章详情
 * 
 */
public class MainImageModel {
	// id(当前文章id)
	private String help_id;
	// 跳转到文章详情的地址（URL）
	private String help_content_url;
	// 文章图片
	private String help_photo;

	public String getHelp_id() {
		return help_id;
	}

	public void setHelp_id(String help_id) {
		this.help_id = help_id;
	}

	public String getHelp_content_url() {
		return help_content_url;
	}

	public void setHelp_content_url(String help_content_url) {
		this.help_content_url = help_content_url;
	}

	public String getHelp_photo() {
		return help_photo;
	}

	public void setHelp_photo(String help_photo) {
		this.help_photo = help_photo;
	}

	/**
	 * True when help_id is null or empty, whatever the URL or photo hold, so an entry with only a
	 * URL counts as empty.
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(help_id);
	}
}
