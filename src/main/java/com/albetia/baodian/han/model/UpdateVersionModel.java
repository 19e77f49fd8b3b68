package com.albetia.baodian.han.model;

/**
 * 版本更新model
 * 
 */
public class UpdateVersionModel {
	/** 版本名称 */
	private String version_name;
	/** 版本号 */
	private String version_num;
	/** 下载地址 */
	private String itunes_url;
	/** 更新内容 */
	private String update_content;

	public String getVersion_name() {
		return version_name;
	}

	public void setVersion_name(String version_name) {
		this.version_name = version_name;
	}

	public String getVersion_num() {
		return version_num;
	}

	public void setVersion_num(String version_num) {
		this.version_num = version_num;
	}

	public String getItunes_url() {
		return itunes_url;
	}

	public void setItunes_url(String itunes_url) {
		this.itunes_url = itunes_url;
	}

	public String getUpdate_content() {
		return update_content;
	}

	public void setUpdate_content(String update_content) {
		this.update_content = update_content;
	}

}
