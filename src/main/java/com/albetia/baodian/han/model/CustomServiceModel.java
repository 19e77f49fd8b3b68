/*
 * Holds customer-service contact details as six independent strings: two messaging accounts, plus
 * a telephone and an address for each of two regions. The getters and setters are plain and
 * nothing is validated.
 */
package com.albetia.baodian.han.model;

/**
 * 客服model
 * 
 */
public class CustomServiceModel {
	/** QQ */
	private String qq;
	/** 微信 */
	private String weixin;
	/** 中国电话 */
	private String chinese_tel;
	/** 中国地址 */
	private String chinese_address;
	/** 韩国电话 */
	private String korea_tel;
	/** 韩国地址 */
	private String korea_address;

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	/**
	 * The Chinese and Korean telephone and address fields are separate pairs, so setting one pair
	 * leaves the other unchanged and possibly null.
	 */
	public String getChinese_tel() {
		return chinese_tel;
	}

	public void setChinese_tel(String chinese_tel) {
		this.chinese_tel = chinese_tel;
	}

	public String getChinese_address() {
		return chinese_address;
	}

	public void setChinese_address(String chinese_address) {
		this.chinese_address = chinese_address;
	}

	public String getKorea_tel() {
		return korea_tel;
	}

	public void setKorea_tel(String korea_tel) {
		this.korea_tel = korea_tel;
	}

	public String getKorea_address() {
		return korea_address;
	}

	public void setKorea_address(String korea_address) {
		this.korea_address = korea_address;
	}

}
