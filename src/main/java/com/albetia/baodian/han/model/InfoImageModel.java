/*
 * Holds three sizes of one info image and, through WindowImage, offers the big size as its display
 * image.
 */
package com.albetia.baodian.han.model;

import com.albetia.baodian.han.imp.WindowImage;

public class InfoImageModel implements WindowImage {

	/** 原图大小 */
	private String source_img;
	/** 大图大小 */
	private String big_img;
	/** 缩略图大小 */
	private String thumb_img;

	public String getSource_img() {
		return source_img;
	}

	public void setSource_img(String source_img) {
		this.source_img = source_img;
	}

	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	@Override
	public String getImage() {
		// Only big_img is returned, with no fallback to the source or thumb values, so a null
		// big_img gives null.
		return big_img;
	}

	@Override
	public String toString() {
		// Joins the three values with commas in source, big, thumb order. A null value prints as
		// "null", so an unset thumb gives "a,b,null" when the first two are "a" and "b".
		return new StringBuilder().append(source_img).append(",")
				.append(big_img).append(",").append(thumb_img).toString();
	}

}
