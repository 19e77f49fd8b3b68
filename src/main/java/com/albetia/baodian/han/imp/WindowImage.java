/*
 * Lets an object supply one image string; InfoImageModel returns its big image through it.
 */
package com.albetia.baodian.han.imp;

public interface WindowImage {
	public String getImage();
}
