package com.albetia.baodian.han.view.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的左滑菜单，按添加的顺序从左到右显示菜单项
 */
public class SwipeMenu {
	private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}
}
