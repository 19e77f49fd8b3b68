package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** Stand-in for the AMap SDK's BitmapDescriptor: a marker icon. */
public class BitmapDescriptor {

	final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
