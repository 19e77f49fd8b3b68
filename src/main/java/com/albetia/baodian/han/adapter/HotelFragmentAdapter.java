package com.albetia.baodian.han.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.albetia.baodian.han.fragment.HotelListFragment;

import java.util.List;

/**
 * 酒店列表的分类页面，一个分类一页
 */
public class HotelFragmentAdapter extends FragmentPagerAdapter {
	private List<HotelListFragment> fragments;

	public HotelFragmentAdapter(FragmentManager fm, List<HotelListFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
