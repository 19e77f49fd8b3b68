/*
 * Pager adapter of HotelListFragment pages with all behaviour inherited from CommonVPAdapter; the
 * constructor only narrows the list type.
 */
package com.albetia.baodian.han.adapter;

import android.support.v4.app.FragmentManager;

import com.albetia.baodian.han.fragment.HotelListFragment;

import java.util.List;

/**
 * 酒店列表的分类页面，一个分类一页
 */
public class HotelFragmentAdapter extends CommonVPAdapter {

	public HotelFragmentAdapter(FragmentManager fm, List<HotelListFragment> fragments) {
		super(fm, fragments);
	}
}
