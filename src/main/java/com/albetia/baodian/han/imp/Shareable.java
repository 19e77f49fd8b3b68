package com.albetia.baodian.han.imp;

import com.albetia.baodian.han.model.ShareModel;

/**
 * 
 * 分享的接口
 * 
 * 类名:Shareable
 */
public interface Shareable {

	/**
	 * 点击的是哪一个条目
	 * 
	 * @param position
	 */
	public void share(int position, ShareModel model);

}
