/*
 * Hides pages more than one width from centre with alpha 0. Left-side pages are reset fully,
 * because a page that was shrunk on the right would otherwise keep its scale and offset.
 */
package com.albetia.utils.pagertrans;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 纵深切换效果：向左离开的页面正常滑动，向右离开的页面逐渐透明并缩小到0.75
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View page, float position) {
		if (position < -1 || position > 1) {
			page.setAlpha(0);
		} else if (position <= 0) {
			page.setAlpha(1);
			page.setTranslationX(0);
			page.setScaleX(1);
			page.setScaleY(1);
		} else {
			// 抵消ViewPager的滑动，让页面留在原处缩小
			page.setAlpha(1 - position);
			page.setTranslationX(page.getWidth() * -position);
			// Position 0.5 gives a scale of 0.75 + 0.25 × 0.5 = 0.875 and an alpha of 0.5.
			float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
			page.setScaleX(scale);
			page.setScaleY(scale);
		}
	}
}
