/*
 * Holds one project as string fields plus a list of image models, with plain getters and setters
 * and no derived values. Its fields match CollectItemModle except that it has an item id where
 * that class has a collect id. The photo list is shared by reference, and its size is not linked
 * to the photo count.
 */
package com.albetia.baodian.han.model;

import java.util.ArrayList;

/**
 * 项目model
 * 
 */
public class PlasticProjectModel {
	/** 项目id */
	private String item_id;
	/** 项目名称 */
	private String item_name;
	/** 项目详情 */
	private String item_detail;
	/** 医院名称 */
	private String hospital_name;
	/** 类别名称 */
	private String category_name;
	/** 图片数量 */
	private String photo_count;
	/** 图片集合 */
	private ArrayList<PostImageModel> photolist;

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public String getItem_detail() {
		return item_detail;
	}

	public void setItem_detail(String item_detail) {
		this.item_detail = item_detail;
	}

	public String getHospital_name() {
		return hospital_name;
	}

	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	/**
	 * The photo count is a separate string, so a count of "3" can sit beside an empty or null
	 * list.
	 */
	public String getPhoto_count() {
		return photo_count;
	}

	public void setPhoto_count(String photo_count) {
		this.photo_count = photo_count;
	}

	public ArrayList<PostImageModel> getPhotolist() {
		return photolist;
	}

	public void setPhotolist(ArrayList<PostImageModel> photolist) {
		this.photolist = photolist;
	}

}
