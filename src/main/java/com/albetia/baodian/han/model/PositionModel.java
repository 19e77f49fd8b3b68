/*
 * Wraps one position name, which is set only through the constructor and cannot change afterwards.
 */
package com.albetia.baodian.han.model;

/**
 * 职业model
 * 
 */
public class PositionModel {
	/** 职业名称 */
	private String positionName;

	public PositionModel(String positionName) {
		this.positionName = positionName;
	}

	public String getPositionName() {
		return positionName;
	}

}
