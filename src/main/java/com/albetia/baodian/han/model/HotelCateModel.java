/*
 * Holds a hotel category's id and name. Both start as empty strings, not null, so the getters
 * return "" until set, although a setter can still store null.
 */
package com.albetia.baodian.han.model;

/**
 * 酒店类别model
 * 
 */
public class HotelCateModel {
	/** 类别id */
	private String category_id = "";
	/** 类别名称 */
	private String category_name = "";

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

}
