/*
 * Carries the same pair of lists as InfoMainListModel, categories and latest articles. The setters
 * keep the caller's list object, so later edits to that list show through the getters.
 */
package com.albetia.baodian.han.model;

import java.util.ArrayList;

/**
 * 宝典Model
 * 
 */
public class InfoModel {
	// 宝典类别
	private ArrayList<InfoMainTypeModel> categorylist;
	// 最新文章
	private ArrayList<InfoMainPhotoModel> photolist;

	public ArrayList<InfoMainTypeModel> getCategorylist() {
		return categorylist;
	}

	public void setCategorylist(ArrayList<InfoMainTypeModel> categorylist) {
		this.categorylist = categorylist;
	}

	public ArrayList<InfoMainPhotoModel> getPhotolist() {
		return photolist;
	}

	public void setPhotolist(ArrayList<InfoMainPhotoModel> photolist) {
		this.photolist = photolist;
	}

}
