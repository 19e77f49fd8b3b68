package com.albetia.baodian.han.constant;

import android.os.Environment;

/**
 * 常量
 * 
 */
public class ConstantParam {
	/** 缓存目录（应用在外部存储上的私有目录，不需要权限），以分隔符结尾 */
	public static final String BASE_CACHR_DIR = Environment.getExternalStorageDirectory().getPath()
			+ "/Android/data/com.albetia.baodian.han/files/";
	/** 图片缓存和保存目录，以分隔符结尾 */
	public static final String IMAGE_SAVE_CACHE = BASE_CACHR_DIR + "image/";
}
