/*
 * Holds the two lists for the home list: categories as InfoMainTypeModel and latest articles as
 * InfoMainPhotoModel. Both are null until set, and each setter keeps the caller's list object
 * without copying it.
 */
package com.albetia.baodian.han.model;

import java.util.ArrayList;

/**
 * 宝典首页列表数据
 *
 */
public class InfoMainListModel {
	// 宝典类别
	private ArrayList<InfoMainTypeModel> categorylist;
	// 宝典最新文章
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
