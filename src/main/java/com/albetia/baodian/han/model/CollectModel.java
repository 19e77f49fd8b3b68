/*
 * Plain holder for one collect_id string, which stays null until it is set.
 */
package com.albetia.baodian.han.model;

/**
 * 收藏model
 * 
 * */
public class CollectModel {

	/** 收藏id */
	private String collect_id;

	public String getCollect_id() {
		return collect_id;
	}

	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
	}

}
