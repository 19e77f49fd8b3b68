/*
 * Holds one search hit for an article: id, title, thumbnail, the link to its detail, category
 * name, publish time and a description. Fields are Strings stored as given, and each starts as
 * null. No method derives one field from another, so the detail link is not built from the id.
 */
package com.albetia.baodian.han.model;

/**
 * 搜索列表Model
 * 
 */
public class SearchListModel {
	// 主键id
	private String information_id;
	// 标题
	private String information_title;
	// 图片
	private String thumb_img;
	// 跳转到详情的链接
	private String information_content_url;
	// 文章分类名称
	private String infocategory_name;
	// 发布时间
	private String publish_time;
	/**
	 * Description text, held separately from information_title. It is null unless set, so anything
	 * displaying it must allow for null.
	 */
	private String information_desc;

	public String getInformation_id() {
		return information_id;
	}

	public void setInformation_id(String information_id) {
		this.information_id = information_id;
	}

	public String getInformation_title() {
		return information_title;
	}

	public void setInformation_title(String information_title) {
		this.information_title = information_title;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getInformation_content_url() {
		return information_content_url;
	}

	public void setInformation_content_url(String information_content_url) {
		this.information_content_url = information_content_url;
	}

	public String getInfocategory_name() {
		return infocategory_name;
	}

	public void setInfocategory_name(String infocategory_name) {
		this.infocategory_name = infocategory_name;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getInformation_desc() {
		return information_desc;
	}

	public void setInformation_desc(String information_desc) {
		this.information_desc = information_desc;
	}

}
