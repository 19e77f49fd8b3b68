/*
 * Pairs a room type id with its display name. Both start as the empty String, so the getters
 * return "" rather than null until a setter replaces them.
 */
package com.albetia.baodian.han.model;

/**
 * 房间类型Model
 * 
 */
public class RoomTypeModel {
	/** 房间类型id */
	private String bedroom_type_id = "";
	/** 房间类型名称 */
	private String bedroom_type_name = "";

	public String getBedroom_type_id() {
		return bedroom_type_id;
	}

	public void setBedroom_type_id(String bedroom_type_id) {
		this.bedroom_type_id = bedroom_type_id;
	}

	public String getBedroom_type_name() {
		return bedroom_type_name;
	}

	public void setBedroom_type_name(String bedroom_type_name) {
		this.bedroom_type_name = bedroom_type_name;
	}

}
