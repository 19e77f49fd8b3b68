/*
 * Holds three size variants of one image as strings, each null until set. The class is
 * Serializable, so these objects can travel in an Intent or Bundle. FriendListModel keeps them in
 * its photos list.
 */
package com.albetia.baodian.han.model;

import java.io.Serializable;

public class FriendImageModel implements Serializable {
	/** 图片的缩略图 略模型 */
	private String history_thumb_img;
	/** 图片的大图模型 */
	private String history_big_img;
	/** 图片的原图 模型 */
	private String history_source_img;

	public String getHistory_thumb_img() {
		return history_thumb_img;
	}

	public void setHistory_thumb_img(String history_thumb_img) {
		this.history_thumb_img = history_thumb_img;
	}

	public String getHistory_big_img() {
		return history_big_img;
	}

	public void setHistory_big_img(String history_big_img) {
		this.history_big_img = history_big_img;
	}

	public String getHistory_source_img() {
		return history_source_img;
	}

	public void setHistory_source_img(String history_source_img) {
		this.history_source_img = history_source_img;
	}

}
