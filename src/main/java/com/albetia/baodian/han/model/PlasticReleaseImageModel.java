/*
 * Pairs a chosen image's path with an int position, which is 0 until set; the class is
 * Serializable.
 */
package com.albetia.baodian.han.model;

import java.io.Serializable;

/**
 * 发布时选择的图片model
 * 
 */
public class PlasticReleaseImageModel implements Serializable {
	/** 图片路径 */
	private String path;
	/** 图片位置 */
	private int num;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
