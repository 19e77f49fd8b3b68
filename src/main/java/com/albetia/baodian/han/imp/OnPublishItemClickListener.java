/*
 * Callbacks for a publish item tap by position and a hotel filter pick given as a key and a value.
 */
package com.albetia.baodian.han.imp;

public interface OnPublishItemClickListener {
	
	/** 发布item点击事件 */
	public void onPublishItemClick(int position);

	public void onHotelScreenClick(String key, String value);
}
