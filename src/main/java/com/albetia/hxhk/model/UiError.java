package com.albetia.hxhk.model;

/**
 * 授权失败时交给 HHUIListener.onError 的错误
 */
public class UiError {
	public int errorCode;
	public String errorMessage;

	public UiError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
