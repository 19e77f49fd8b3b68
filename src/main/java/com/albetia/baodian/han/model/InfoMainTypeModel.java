/*
 * Holds one article category: its id, name, image, total article count and new article count, all
 * as strings. It implements Serializable with no declared serialVersionUID, so changing its fields
 * changes the id the runtime derives, and previously serialized copies then fail to deserialize.
 */
package com.albetia.baodian.han.model;

import java.io.Serializable;

/**
 * 资讯类别model
 * 
 */
public class InfoMainTypeModel implements Serializable {
	/** 类别id */
	private String category_id;
	/** 类别名称 */
	private String category_name;
	/** 类别图片 */
	private String category_photo;
	/** 文章数量 */
	private String information_count;
	/** 新增文章数量 */
	private String new_information_count;

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getCategory_photo() {
		return category_photo;
	}

	public void setCategory_photo(String category_photo) {
		this.category_photo = category_photo;
	}

	public String getInformation_count() {
		return information_count;
	}

	public void setInformation_count(String information_count) {
		this.information_count = information_count;
	}

	/**
	 * The new-article count is separate from the total, and nothing checks that it stays within
	 * it; a total of "5" and a new count of "8" are both accepted.
	 */
	public String getNew_information_count() {
		return new_information_count;
	}

	public void setNew_information_count(String new_information_count) {
		this.new_information_count = new_information_count;
	}

}
