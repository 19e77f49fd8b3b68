/*
 * Abstract BaseImageActivity subclass whose constructor only sets the inherited loaddingFirst flag
 * to true.
 */
package com.albetia.baodian.han;

import com.albetia.utils.ui.BaseImageActivity;

/**
 * 先加载数据的页面（BaseDataActivity的加载状态），同时可以拍照或从相册选图（BaseImageActivity）
 */
public abstract class BaseDataImageActivity extends BaseImageActivity {

	public BaseDataImageActivity() {
		loaddingFirst = true;
	}
}
