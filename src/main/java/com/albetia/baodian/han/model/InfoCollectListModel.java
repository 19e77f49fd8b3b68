/*
 * Holds one saved info entry: its collect id, info id, title, publish time, thumbnail, visit
 * count, comment count and content URL. Fields start as null, not "". The class is Serializable,
 * so these entries can be passed in an Intent or Bundle. isEmpty treats an entry without a collect
 * id as empty, whatever its other fields hold.
 */
package com.albetia.baodian.han.model;

import android.text.TextUtils;

import java.io.Serializable;

public class InfoCollectListModel implements Serializable {

	/** 收藏id */
	private String collect_id;
	/** 资讯详情信息ID */
	private String information_id;
	/** 资讯详情信息标题 */
	private String information_title;
	/** 发布时间 */
	private String publish_time;
	/** 图片 */
	private String thumb_img;
	/** 访问次数 */
	private String visit_count;
	/** 评论数量 */
	private String comment_count;
	/** url */
	private String information_content_url;

	public String getCollect_id() {
		return collect_id;
	}

	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
	}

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

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getVisit_count() {
		return visit_count;
	}

	public void setVisit_count(String visit_count) {
		this.visit_count = visit_count;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getInformation_content_url() {
		return information_content_url;
	}

	public void setInformation_content_url(String information_content_url) {
		this.information_content_url = information_content_url;
	}

	/**
	 * 是否为空对象
	 * 
	 * @return
	 */
	public boolean isEmpty() {
		// TextUtils.isEmpty is true for both null and "". An entry that has only a title set
		// therefore still counts as empty.
		return TextUtils.isEmpty(this.collect_id);
	}

}
