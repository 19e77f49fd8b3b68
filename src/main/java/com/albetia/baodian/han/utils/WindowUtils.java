/*
 * Opens three kinds of drop-down PopupWindow under an anchor view and reports the user's choice
 * through an OnPublishItemClickListener. showWindow builds a two-list hotel filter. Taps in it
 * only update the static level and card fields, and those values are reported when the confirm
 * button is pressed. showPublishWindow and showConditionWindow each build a single list as wide as
 * its longest entry. They report the tapped row's position at once and close the window. Every
 * window is sized MATCH_PARENT in both directions, so taps beside the list land on the window's
 * own views.
 */
package com.albetia.baodian.han.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.adapter.ConditionItemAdapter;
import com.albetia.baodian.han.adapter.HotelScreenCardAdapter;
import com.albetia.baodian.han.adapter.HotelScreenLevelAdapter;
import com.albetia.baodian.han.adapter.PublishItemAdapter;
import com.albetia.baodian.han.imp.OnPublishItemClickListener;
import com.albetia.baodian.han.model.HotelCardModel;
import com.albetia.baodian.han.model.HotelLevelModel;
import com.albetia.baodian.han.model.PlasticHospitalCategoryModel;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.view.AtMostListView;

import java.util.List;

public class WindowUtils {
	/**
	 * Last chosen level id, shared by every showWindow call. It starts as "0" and showWindow never
	 * resets it, so a new window reports the earlier choice until another level row is tapped.
	 */
	private static  String level="0";
	/**
	 * Last chosen card type id, kept and carried between windows in the same way as level.
	 */
	private static  String card="0";

	public static void showWindow(View locaView,final List<HotelLevelModel> list,final List<HotelCardModel> models, final OnPublishItemClickListener listener) {
		final Context context = locaView.getContext();
		final PopupWindow window = new PopupWindow(context);
		window.setWidth(LayoutParams.MATCH_PARENT);
		window.setHeight(LayoutParams.MATCH_PARENT);

		View view = View.inflate(context, R.layout.include_hotel_screen, null);
		AtMostListView leveListView = (AtMostListView) view.findViewById(R.id.lv_hotel_screen_level);
		AtMostListView cardListView = (AtMostListView) view.findViewById(R.id.lv_hotel_screen_card);
		Button sureButton = (Button) view.findViewById(R.id.bn_hotel_screen_sure);
		TextView textView=(TextView) view.findViewById(R.id.tv_hotel_screen);
		Log.i("9", "list.si=-"+list.size()+"==="+models.size());
        final HotelScreenLevelAdapter  adapter=new HotelScreenLevelAdapter (context, list);
		leveListView.setAdapter(adapter);
		final HotelScreenCardAdapter  cardAdapter=new HotelScreenCardAdapter (context, models);
		cardListView.setAdapter(cardAdapter);
		// Closes the window without calling the listener, so the pending level and card are not
		// reported.
		textView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		sureButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports both static values together, whichever rows were tapped in this window
				// or an earlier one.
				window.dismiss();
				if (listener != null) {
					listener.onHotelScreenClick(level,card);
				}
			}
		});
		leveListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Clears every row's flag first so that only the tapped row ends up "true". The
				// flags are strings, and the adapter reads them when it redraws after
				// notifyDataSetChanged.
				for(int i=0;i<list.size();i++){
					list.get(i).setSelected("false");
				}
				list.get(position).setSelected("true");
				level=list.get(position).getLevel_id();
				adapter.notifyDataSetChanged();
				
			}
			
	
		});	
		cardListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Same single-selection rule as the level list, applied to the card rows.
				for(int i=0;i<models.size();i++){
					models.get(i).setSelected("false");
				}
				models.get(position).setSelected("true");
				card=models.get(position).getCredit_card_type_id();
				cardAdapter.notifyDataSetChanged();
				
			}
			
	
		});	
		window.setContentView(view);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		// A non-null background, together with setFocusable and setOutsideTouchable, lets a touch
		// outside the content or the back key dismiss the window.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setAnimationStyle(R.style.anim_window_select_h);
		window.showAsDropDown(locaView);
	}

	public static void showPublishWindow(View locationView, List<PlasticHospitalCategoryModel> list, final OnPublishItemClickListener listener) {
		// A null list or one with fewer than two entries opens no window, so a single category is
		// never offered as a choice.
		if (list == null || list.size() < 2) {
			return;
		}
		final Context context = locationView.getContext();
		final PopupWindow window = new PopupWindow(context);

		// 找出数组中最长的
		int position = 0;
		// Strict less-than keeps the first of equally long names; for example, lengths 3, 5, 5
		// give position 1. Length counts chars, not pixels, so a shorter name with wider glyphs
		// can still measure wider.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(position).getCategory_name().length() < list.get(i).getCategory_name().length()) {
				position = i;
			}
		}
		// Inflated only to borrow the row layout's paint, so the measured width uses the same text
		// size and typeface as the rows.
		TextView testTextView = (TextView) View.inflate(context, R.layout.item_publish_select, null);
		TextPaint paint = testTextView.getPaint();
		float textWidth = paint.measureText(list.get(position).getCategory_name());

		window.setWidth(LayoutParams.MATCH_PARENT);
		window.setHeight(LayoutParams.MATCH_PARENT);

		View view = View.inflate(context, R.layout.include_public_list, null);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_window);

		// The list is as wide as the longest name plus 40dp; e.g. 150px of text and 40dp
		// converting to 80px gives 230px.
		int w = (int) textWidth + DensityUtils.dip2px(context, 40);
		int h = LayoutParams.MATCH_PARENT;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		// Leaves a 1px gap above the list, which the condition window does not add.
		params.topMargin = 1;
		listView.setLayoutParams(params);
		listView.setAdapter(new PublishItemAdapter(context, list));
		// A tap on the ll_window layout closes the window without any callback.
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismisses before calling back; the reported position is the row index in the
				// given list.
				window.dismiss();
				if (listener != null) {
					listener.onPublishItemClick(position);
				}
			}
		});
		window.setContentView(view);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setAnimationStyle(R.style.anim_window_select);
		window.showAsDropDown(locationView);

	}

	/**
	 * type is passed straight to ConditionItemAdapter. Positions are reported through
	 * onPublishItemClick, as in showPublishWindow.
	 */
	public static void showConditionWindow(View locationView, List<String> list, int type, final OnPublishItemClickListener listener) {
		if (list == null || list.size() < 2) {
			return;
		}
		final Context context = locationView.getContext();
		final PopupWindow window = new PopupWindow(context);

		// 找出数组中最长的
		int position = 0;
		for (int i = 0; i < list.size(); i++) {
			// Picks the longest string by char count; ties keep the first one.
			if (list.get(position).length() < list.get(i).length()) {
				position = i;
			}
		}
		TextView testTextView = (TextView) View.inflate(context, R.layout.item_condition_select, null);
		TextPaint paint = testTextView.getPaint();
		float textWidth = paint.measureText(list.get(position));

		window.setWidth(LayoutParams.MATCH_PARENT);
		window.setHeight(LayoutParams.MATCH_PARENT);

		View view = View.inflate(context, R.layout.include_public_list, null);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_window);

		// Same width rule as the publish window, measured with the condition row layout's paint.
		int w = (int) textWidth + DensityUtils.dip2px(context, 40);
		int h = LayoutParams.MATCH_PARENT;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		listView.setLayoutParams(params);
		listView.setAdapter(new ConditionItemAdapter(context, list, type));
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				window.dismiss();
				if (listener != null) {
					listener.onPublishItemClick(position);
				}
			}
		});
		window.setContentView(view);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setAnimationStyle(R.style.anim_window_select);
		window.showAsDropDown(locationView);
	}
}
