/*
 * Single callback whose argument is the index of the tapped image.
 */
package com.albetia.baodian.han.imp;

/**
 * 酒店预览图点击监听
 * 
 */
public interface OnWindowImageClickListener {
	public void onWindowImageClick(int position);
}
