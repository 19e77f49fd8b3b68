package com.albetia.baodian.han.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.imp.OnMenuClickListener;
import com.albetia.baodian.han.model.ShareModel;

/**
 * 分享菜单
 */
public class ShareUtils {
	/** 菜单的文字和图标，位置和OnMenuClickListener一致：汉信好友、汉信圈、QQ、QQ空间、新浪微博、短信、复制链接 */
	private static final int[] NAMES = { R.string.share_hx_friend, R.string.share_hx_circle, R.string.share_qq,
			R.string.share_weixin_qqwb, R.string.share_sina_weibo, R.string.share_weixin_sms, R.string.copy_link };
	private static final int[] ICONS = { R.drawable.share_hx_friend, R.drawable.share_hx_circle,
			R.drawable.selector_share_qq, R.drawable.selector_share_qqwb, R.drawable.selector_share_sina,
			R.drawable.selector_share_sms, R.drawable.share_info };

	/**
	 * 在屏幕底部弹出分享菜单，点击一项后由OnMenuClickListener关闭菜单并分享
	 */
	public static void showShareMenu(final Activity activity, ShareModel shareModel) {
		View view = View.inflate(activity, R.layout.menu_share_layout, null);
		final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景时点击菜单外面才会关闭
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setAnimationStyle(R.style.share_menu_show);
		GridView gridView = (GridView) view.findViewById(R.id.gridview);
		gridView.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return NAMES.length;
			}

			@Override
			public Object getItem(int position) {
				return NAMES[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView textView = (TextView) (convertView == null
						? View.inflate(activity, R.layout.item_share, null) : convertView);
				textView.setText(NAMES[position]);
				textView.setCompoundDrawablesWithIntrinsicBounds(0, ICONS[position], 0, 0);
				return textView;
			}
		});
		gridView.setOnItemClickListener(new OnMenuClickListener(activity, window, shareModel));
		view.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
