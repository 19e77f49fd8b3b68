package com.albetia.hxhk.model.base;

import android.os.Bundle;

/**
 * 发给汉信应用的请求
 */
public abstract class HHBaseReq {

	public abstract boolean checkArgs();

	/** 把请求写入启动汉信应用的 Bundle */
	public abstract void toBundle(Bundle bundle);
}
