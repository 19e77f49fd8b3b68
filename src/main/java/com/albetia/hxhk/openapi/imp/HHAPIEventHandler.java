/*
 * Two callbacks split the traffic by direction: onReq takes requests, onResq takes responses.
 */
package com.albetia.hxhk.openapi.imp;

import com.albetia.hxhk.model.base.HHBaseReq;
import com.albetia.hxhk.model.base.HHBaseResq;

/**
 * 接收汉信应用发来的请求与回传的结果
 */
public interface HHAPIEventHandler {

	void onReq(HHBaseReq req);

	void onResq(HHBaseResq resp);
}
