package com.albetia.baodian.han;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
