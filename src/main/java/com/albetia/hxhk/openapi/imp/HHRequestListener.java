package com.albetia.hxhk.openapi.imp;

/**
 * 令牌与用户信息请求的回调：Bundle{"what": 0 令牌 / 1 用户信息, "result": 应答内容}，可在任意线程调用
 */
public interface HHRequestListener {

	void onComplete(Object response);
}
