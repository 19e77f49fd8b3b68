/*
 * HHUIListenerManager.onActivityResult calls exactly one of these per authorization result.
 */
package com.albetia.hxhk.openapi.imp;

import com.albetia.hxhk.model.UiError;

/**
 * 授权各步骤的回调，在主线程调用
 */
public interface HHUIListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
