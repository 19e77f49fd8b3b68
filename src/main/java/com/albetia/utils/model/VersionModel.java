/*
 * Plain holder for the server's version record, returned by a VersionUtils subclass. VersionUtils
 * parses editionNum as an integer; a non-numeric value ends the check, with a version_null toast
 * when tips are on.
 */
package com.albetia.utils.model;

/**
 * 服务器上的版本信息
 */
public class VersionModel {

	/** 安装包下载地址 */
	private String address;
	/** 版本名称 */
	private String editionName;
	/** 版本号，与 versionCode 比较 */
	private String editionNum;
	/** 更新内容 */
	private String updateContent;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEditionName() {
		return editionName;
	}

	public void setEditionName(String editionName) {
		this.editionName = editionName;
	}

	public String getEditionNum() {
		return editionNum;
	}

	public void setEditionNum(String editionNum) {
		this.editionNum = editionNum;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}
}
