/*
 * Serializable holder of one file path, with a fixed serialVersionUID so it can pass through
 * Intent extras.
 */
package com.albetia.utils.model;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class SystemPhotoModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String filePath;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
