package com.albetia.baodian.han.view.swipe;

/**
 * 为SwipeRefreshListView的每一行创建左滑菜单
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
