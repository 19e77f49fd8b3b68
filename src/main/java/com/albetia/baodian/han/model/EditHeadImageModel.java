/*
 * Holds one member_photo string for a head image change, null until set.
 */
package com.albetia.baodian.han.model;

public class EditHeadImageModel {

	private String member_photo;

	public String getMember_photo() {
		return member_photo;
	}

	public void setMember_photo(String member_photo) {
		this.member_photo = member_photo;
	}

}
