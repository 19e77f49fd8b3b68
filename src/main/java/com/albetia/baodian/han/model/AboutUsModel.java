/*
 * Plain holder for a single string field, which stays null until its setter is called.
 */
package com.albetia.baodian.han.model;

/**
 * 关于我们的model
 * */
public class AboutUsModel {
	/** 关于我们网址 */
	private String user_about_url;

	public String getUser_about_url() {
		return user_about_url;
	}

	public void setUser_about_url(String user_about_url) {
		this.user_about_url = user_about_url;
	}

}
