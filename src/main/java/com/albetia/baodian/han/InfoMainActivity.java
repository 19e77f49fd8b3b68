/*
 * Builds the information home screen: a grid of categories and an optional banner carousel, both
 * filled from one background request. getInfoMainList fetches and parses the response off the main
 * thread into typeModels and photoModels, then posts LOAD_DATA. The handler shows failed, empty or
 * success state for the grid, then builds the banner through getImage and setTopImage. Tapping a
 * category opens InfoTypeActivity with its id and name, and paging the carousel moves the selected
 * dot.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albetia.baodian.han.adapter.InfoMainListAdapter;
import com.albetia.baodian.han.adapter.MainTopAdapter;
import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.model.InfoMainPhotoModel;
import com.albetia.baodian.han.model.InfoMainTypeModel;
import com.albetia.baodian.han.model.InfoModel;
import com.albetia.baodian.han.model.MainImageModel;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.ui.BaseDataActivity;
import com.albetia.utils.view.AtMostGridView;
import com.albetia.utils.view.SelectCircleView;

import java.util.ArrayList;
import java.util.List;

public class InfoMainActivity extends BaseDataActivity {
	private ViewPager viewPager;
	private SelectCircleView circleView;
	private MainTopAdapter imageAdapter;
	private AtMostGridView gridView;
	private InfoMainListAdapter adapter;
	private List<InfoMainTypeModel> typeModels;
	private List<InfoMainPhotoModel> photoModels;
    private FrameLayout frameLayout;
	private String tag = InfoMainActivity.class.getName();
	private static final int LOAD_DATA = 0;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_DATA:
				// typeModels stays null when the parse returns null, so null is shown as a load
				// failure and an empty list as no data.
				if (typeModels == null) {
					// 加载失败
					onFirstLoadDataFailed();
				} else if (typeModels.size() == 0) {
					// 没有数据
					onFirstLoadNoData(R.string.hint_no_data,
							R.drawable.loadding_no_data);
				} else {
					onFirstLoadSuccess();
					adapter = new InfoMainListAdapter(context, typeModels);
					gridView.setAdapter(adapter);
				}
				// The banner is built whatever the grid outcome, so photos can show even when
				// categories fail.
				getImage();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void initView() {
		topBaseLayout
				.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
						.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_info_main, null);
		gridView = (AtMostGridView) getView(view, R.id.gv_info_main);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		circleView = (SelectCircleView) view.findViewById(R.id.scv_view_posi);
		frameLayout=(FrameLayout)getView(view, R.id.fl_main_viewpager);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.main_info);
		topBaseLayout
				.setBackgroundResource(R.color.info_text_color_light_blue);
		getInfoMainList();
	}

	@Override
	protected void initListeners() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(InfoMainActivity.this, InfoTypeActivity.class);
				// Position indexes typeModels, the same list the adapter was built from.
				intent.putExtra("id",
						typeModels.get(position).getCategory_id());
				intent.putExtra("title", typeModels.get(position).getCategory_name());
				startActivity(intent);
			}
		});
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Keeps the dot indicator in step with the visible page.
				circleView.setSelected(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}
	
	@Override
	protected void onLoad() {
		super.onLoad();
		getInfoMainList();
	}

	/**
	 * 获取页面内容
	 */
	private void getInfoMainList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = EncyclopediasDataManager.getInfoTypeList("0");
				Log.i(tag, "result==" + result);
				InfoModel model = ModelUtils.getModel("code", "result",
						InfoModel.class, result, true);
				// On a null model both lists keep their earlier values.
				if (model != null) {
					typeModels = model.getCategorylist();
					photoModels=model.getPhotolist();
				}
				// Sent on both success and failure so the handler always leaves the loading state.
				handler.sendEmptyMessage(LOAD_DATA);
			}
		}).start();
	}
	
	
	/**
	 * 装载图片集合
	 */
	private void getImage() {
		List<MainImageModel> imageList = new ArrayList<MainImageModel>();
		// No photos hides the whole banner frame, the pager and its dots together.
		if (photoModels == null||photoModels.size()==0) {
			frameLayout.setVisibility(View.GONE);
		}else {
			frameLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < photoModels.size(); i++) {
				MainImageModel model = new MainImageModel();
				String photo = photoModels.get(i).getPhoto_url();
				model.setHelp_photo(photo);
				model.setHelp_id(photoModels.get(i).getPhoto_id());
				model.setHelp_content_url(photoModels.get(i).getContent_url());
				imageList.add(model);
			}
			setTopImage(imageList);
		}
	}
	
	
	/**
	 * 设置顶部图片
	 * 
	 * @param list
	 */
	private void setTopImage(List<MainImageModel> list) {
		if (list != null && list.size() > 0) {
			frameLayout.setVisibility(View.VISIBLE);
			int width = ScreenUtils.getScreenWidth(context);
			// Height is three fifths of the width, with integer division first: width 1080 gives
			// 216*3 = 648, and 1081 also gives 648.
			int hight = width / 5 * 3;
			viewPager.setLayoutParams(new FrameLayout.LayoutParams(width, hight));
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// The dots sit centred along the bottom edge, 10 dp above it.
			params.bottomMargin = DensityUtils.dip2px(context, 10);
			params.gravity = Gravity.BOTTOM | Gravity.CENTER;
			circleView.setLayoutParams(params);
			//_type 代表是资讯/百科,1是资讯
			imageAdapter = new MainTopAdapter(context, list,"1");
			viewPager.setAdapter(imageAdapter);
			circleView
					.setChildCircleWidth(DensityUtils.dip2px(context, 10));
			// Old dots are removed first so a reload does not add a second set.
			circleView.removeAllButtons();
			Log.i("xiao", "size==" + list.size());
			circleView.addRadioButtons(list.size());
		}else {
			frameLayout.setVisibility(View.GONE);
		}
	}
	
}
