/*
 * Pager adapter whose pages are the given fragments in list order; the page count and each page
 * are read from the list on every call.
 */
package com.albetia.baodian.han.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 通用的Fragment分页适配器：每页是集合中的一个Fragment
 */
public class CommonVPAdapter extends FragmentPagerAdapter {
	private List<? extends Fragment> fragments;

	public CommonVPAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Called for positions 0 to getCount() - 1.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
