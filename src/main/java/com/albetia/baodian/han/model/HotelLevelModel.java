/*
 * Holds a hotel star level's id and name, both starting as "", plus a selection flag kept as text.
 */
package com.albetia.baodian.han.model;

/**
 * 酒店星级model
 * 
 */
public class HotelLevelModel {
	/** 星级id */
	private String level_id = "";
	/** 星级名字 */
	private String level_name = "";
	/** 是否选择 */
	private String isSelected="false";

	/**
	 * Returns a String, not a boolean, starting as "false", so callers test it with string
	 * comparison such as "true".equals(isSelected()).
	 */
	public String isSelected() {
		return isSelected;
	}

	public void setSelected(String isSelected) {
		this.isSelected = isSelected;
	}

	public String getLevel_id() {
		return level_id;
	}

	public void setLevel_id(String level_id) {
		this.level_id = level_id;
	}

	public String getLevel_name() {
		return level_name;
	}

	public void setLevel_name(String level_name) {
		this.level_name = level_name;
	}

}
