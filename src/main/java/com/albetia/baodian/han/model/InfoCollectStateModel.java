/*
 * Holds a single collect_id. isEmpty is true when that id is null or "", so an object whose id was
 * never set counts as empty.
 */
package com.albetia.baodian.han.model;

import android.text.TextUtils;

import java.io.Serializable;

public class InfoCollectStateModel implements Serializable {

	/** 收藏id */
	private String collect_id;

	public String getCollect_id() {
		return collect_id;
	}

	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
	}

	/**
	 * 是否为空对象
	 * 
	 * @return
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(this.collect_id);
	}

}
