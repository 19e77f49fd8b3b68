/*
 * Plain holder for a single help address string, null until its setter runs.
 */
package com.albetia.baodian.han.model;

/**
 * 帮助model
 * */
public class HelpModel {
	/** 帮助网址 */
	private String user_help_url;

	public String getUser_help_url() {
		return user_help_url;
	}

	public void setUser_help_url(String user_help_url) {
		this.user_help_url = user_help_url;
	}

}
