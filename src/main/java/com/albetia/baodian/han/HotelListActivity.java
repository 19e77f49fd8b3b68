/*
 * Builds the hotel list screen with one page per hotel category, a tab bar over the pages and a
 * filter window for level and credit card. getData fetches the first page of hotels plus the
 * category, level and card lists on a worker thread, and the main-thread handler passes the reply
 * to setSelectList. setSelectList then fills the three filter lists and, through setTypeList,
 * creates the fragments, the pager adapter and the tabs. Tab clicks, page changes and filter
 * choices all update the shared cateid, levelid, cartid and currentTab, which later requests and
 * fragment reloads reuse. onPageSelected and the filter window rely on fragments and cateModels
 * already being filled by setTypeList.
 */
package com.albetia.baodian.han;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.albetia.baodian.han.adapter.HotelFragmentAdapter;
import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.fragment.HotelListFragment;
import com.albetia.baodian.han.imp.OnPublishItemClickListener;
import com.albetia.baodian.han.model.HotelCardModel;
import com.albetia.baodian.han.model.HotelCateModel;
import com.albetia.baodian.han.model.HotelLevelModel;
import com.albetia.baodian.han.model.HotelListModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.baodian.han.utils.WindowUtils;
import com.albetia.baodian.han.view.ScrollTypeView;
import com.albetia.utils.ui.BaseDataActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店列表页面
 * 
 */
public class HotelListActivity extends BaseDataActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Filter values sent with every request. The "0" in levelid and cartid matches the id of the
	 * placeholder entries that setSelectList puts first in the level and card lists.
	 */
	private String lat = "0", lng = "0", cartid = "0", levelid = "0", cateid = "0";
	private ViewPager viewPager;
	private HotelFragmentAdapter adapter;
	private FragmentManager fragmentManager;
	private ScrollTypeView typeView;
	protected int pageIndex = 1;
	protected int pageCount = 0;
	protected int visibleCount = 0;
	private List<HotelCateModel> cateModels;
	private List<HotelListModel> hotelListModels;
	/**
	 * After setSelectList runs, the first entry is the id "0" placeholder, so a size above 1 means
	 * the server sent real levels.
	 */
	private List<HotelLevelModel> leveModels;
	private List<HotelCardModel> cardModels;
	private List<HotelListFragment> fragments;

	private FrameLayout layout;
	/**
	 * Index of the page in view. Tab clicks and page changes set it, and the filter window uses it
	 * to choose the fragment to reload.
	 */
	private int currentTab;

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_hotel_list, null);
		viewPager = (ViewPager) getView(view, R.id.vp_hotel_list);
		addViewToContainer(view);
		View topView = View.inflate(context, R.layout.include_hotel_top, null);
		typeView = (ScrollTypeView) getView(topView, R.id.stv_hotel_list);
		Log.i("9", "view--" + typeView);
		// The top bar holder belongs to the activity layout, not the inflated view, so it is
		// looked up on the activity.
		layout = (FrameLayout) findViewById(R.id.fl_base_top);
		layout.addView(topView);
		fragmentManager = getSupportFragmentManager();
	}

	@Override
	protected void initValues() {
		// Coordinates come from stored user info under "la" and "lo" and replace the "0" defaults
		// before the first request.
		lat = UserInfoUtils.getUserInfo(context, "la");
		lng = UserInfoUtils.getUserInfo(context, "lo");
		// The lists start empty because setSelectList takes size() == 0 to mean "not filled yet".
		cateModels = new ArrayList<HotelCateModel>();
		leveModels = new ArrayList<HotelLevelModel>();
		cardModels = new ArrayList<HotelCardModel>();
		topHeaderLayout.setBackgroundResource(R.color.hotel_bg);
		titleBaseTextView.setText(R.string.main_hotel);
		moreBaseTextView.setBackgroundResource(R.drawable.selector_bn_hospital);
		getData();
	}

	@Override
	protected void initListeners() {
		moreBaseTextView.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
		Log.i("9", "type--" + typeView);
		typeView.setOnTitleClickListener(new ScrollTypeView.OnTitleClickListener() {

			@Override
			public void onTitleClicked(int position) {
				currentTab = position;
				// cateid is set from the tapped category before the page switch; onPageSelected
				// sets it again once the page actually changes.
				cateid = cateModels.get(position).getCategory_id();
				viewPager.setCurrentItem(position, true);
			}
		});

	}

	/**
	 * Always requests page "1" with the current filters. The raw reply goes to the handler as obj
	 * with what 0, so the parsing and UI work run on the main thread.
	 */
	private void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String rejo = EncyclopediasDataManager.getHotelList(lat, lng, cartid, levelid, cateid, "1");
				Message msg = new Message();
				msg.what = 0;
				msg.obj = rejo;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * This field is set up while the activity is constructed, so the handler is bound to the main
	 * thread and handleMessage runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// A null reply becomes an empty string so that getResponceCode always gets a
					// String.
					String reuslt = "";
					if (msg.obj != null) {
						reuslt = msg.obj.toString();
					}

					// -1 and 100001 both end the first load as failed, 100 builds the screen, and
					// any other code shows the no-data state.
					int code = JsonParse.getResponceCode(reuslt);
					if (code == -1) {
						onFirstLoadDataFailed();
						return;
					} else if (code == 100001) {
						onFirstLoadDataFailed();
						return;
					} else if (code == 100) {
						setSelectList(msg.obj.toString());
					} else {
						onFirstLoadNoData(R.string.hint_no_data, R.drawable.loadding_no_data);
					}
					break;

				default:
					break;
			}
		}
	};

	private void setSelectList(String reuslt) {
		// Each of the three blocks runs only while its list is empty. A reload after a success
		// therefore neither rebuilds the tabs nor adds a second placeholder.
		if (cateModels.size() == 0) {
			cateModels = JsonParse.getModelList("code", "result", "categorylist", 1, HotelCateModel.class, reuslt, true);
			hotelListModels = JsonParse.getModelList("code", "result", "hotellist", 0, HotelListModel.class, reuslt, true);
			List<String> cateList = new ArrayList<String>();
			for (int i = 0; i < cateModels.size(); i++) {
				cateList.add(cateModels.get(i).getCategory_name());
			}
			Log.i("9", "cateeee=" + cateList.size());
			typeView.setBackgroundColor(getResources().getColor(R.color.white));
			typeView.addChildViews(cateList, cateList.size());
			setTypeList();
		}
		if (leveModels.size() == 0) {
			// The placeholder comes before the server levels, so the filter window offers it first
			// and its id "0" matches the default levelid.
			HotelLevelModel addLevel = new HotelLevelModel();
			addLevel.setLevel_id("0");
			addLevel.setLevel_name(getString(R.string.buxian));
			List<HotelLevelModel> levList = JsonParse.getModelList("code", "result", "levellist", 2, HotelLevelModel.class, reuslt, true);
			leveModels.add(addLevel);
			leveModels.addAll(levList);
		}

		if (cardModels.size() == 0) {
			HotelCardModel addCard = new HotelCardModel();
			addCard.setCredit_card_type_id("0");
			addCard.setCredit_card_type_name(getString(R.string.buxian));
			List<HotelCardModel> cardList = JsonParse.getModelList("code", "result", "creditcardlist", 3, HotelCardModel.class, reuslt, true);
			cardModels.add(addCard);
			cardModels.addAll(cardList);
		}

	}

	private void setTypeList() {
		List<String> cateList = new ArrayList<String>();
		for (int i = 0; i < cateModels.size(); i++) {
			cateList.add(cateModels.get(i).getCategory_name());
		}

		// Pages are built for every category, the tabs only for two or more; with a single
		// category the type bar is hidden and its page shows alone.
		if (cateList.size() > 0) {
			typeView.setVisibility(cateList.size() > 1 ? View.VISIBLE : View.GONE);
			fragments = new ArrayList<HotelListFragment>();
			for (int i = 0; i < cateList.size(); i++) {
				HotelListFragment fragment = new HotelListFragment();
				Bundle bundle = new Bundle();
				// The category id must be a numeric string; otherwise Integer.valueOf throws
				// NumberFormatException.
				bundle.putInt("id", Integer.valueOf(cateModels.get(i).getCategory_id()));
				fragment.setArguments(bundle);
				// Recreated, the pager shows the page the fragment manager put back under the
				// pager's tag, so the list holds that one, not a new page that is never shown.
				HotelListFragment restored = (HotelListFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.vp_hotel_list + ":" + i);
				fragments.add(restored != null ? restored : fragment);

			}
			adapter = new HotelFragmentAdapter(fragmentManager, fragments);
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(this);
			// The limit equals the number of categories, so every page stays alive while the user
			// swipes.
			viewPager.setOffscreenPageLimit(cateModels.size());
			// Page 0 receives the hotels that came with the first response through setFrist
			// instead of fetching them again, and cateid is set to match that page.
			HotelListFragment fragment = fragments.get(0);
			cateid = cateModels.get(0).getCategory_id();
			fragment.setFrist(hotelListModels);
		} else {
			typeView.setVisibility(View.GONE);
		}

		// Called even when there are no categories, so the loading state ends with an empty pager.
		onFirstLoadSuccess();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_base_top_more:
				Log.i("9", "size==" + cardModels.size() + "===" + leveModels.size());
				// Sizes above 1 mean the server returned real levels or cards beyond the
				// placeholder. Without a category there is no page to filter.
				if (fragments != null && (cardModels.size() > 1 || leveModels.size() > 1)) {
					WindowUtils.showWindow(topHeaderLayout, leveModels, cardModels, new OnPublishItemClickListener() {

						@Override
						public void onPublishItemClick(int pisition) {

						}

						@Override
						public void onHotelScreenClick(String level, String card) {
							// The chosen level and card are kept so that later page switches
							// reload with the same filters. Only the page in view reloads now.
							levelid = level;
							cartid = card;
							HotelListFragment fragment = fragments.get(currentTab);
							Log.i("9", "catre==" + cateid + "==" + card + "==" + level);
							fragment.setData(card, level, cateid, true);
						}
					});
				}

				break;

			default:
				break;
		}
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getData();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		currentTab = position;
		cateid = cateModels.get(position).getCategory_id();
		HotelListFragment fragment = fragments.get(position);
		fragment.setData(cartid, levelid, cateid, true);
		typeView.resetTitlePosition(position);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
}
