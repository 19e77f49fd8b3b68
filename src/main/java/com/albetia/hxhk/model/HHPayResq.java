package com.albetia.hxhk.model;

import android.os.Bundle;

import com.albetia.hxhk.model.base.HHBaseResq;

/**
 * 汉信应用回传的支付结果
 */
public class HHPayResq extends HHBaseResq {

	public HHPayResq(Bundle bundle) {
		super(bundle);
	}
}
