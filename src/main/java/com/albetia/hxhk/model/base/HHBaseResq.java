package com.albetia.hxhk.model.base;

import android.os.Bundle;

/**
 * 汉信应用回传的结果：errCode 100 成功，-2 取消，其他失败
 */
public abstract class HHBaseResq {
	public int errCode;

	protected HHBaseResq(Bundle bundle) {
		errCode = bundle.getInt("err_code");
	}
}
