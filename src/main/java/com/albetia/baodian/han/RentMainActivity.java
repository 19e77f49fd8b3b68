/*
 * Builds the rent home screen from one request: a worker thread fetches a model holding a rent-out
 * list and a rent-in list, and the main-thread handler fills two list views with them. The load
 * starts from initValues, so it runs once per creation; the model field is written by the worker
 * thread and read by the handler after the message arrives. The image or hint text of each section
 * opens the full rent-out or rent-in list with type "1". A tapped row opens its details with type
 * "0" for rent-out and "1" for rent-in.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.albetia.baodian.han.adapter.RentInListAdapter;
import com.albetia.baodian.han.adapter.RentOutListAdapter;
import com.albetia.baodian.han.data.RentDataManager;
import com.albetia.baodian.han.model.RentMainInModel;
import com.albetia.baodian.han.model.RentMainModel;
import com.albetia.baodian.han.model.RentMainOutModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseDataActivity;
import com.albetia.utils.view.AtMostListView;

import java.util.List;

/**
 * 租房主页
 */
public class RentMainActivity extends BaseDataActivity implements View.OnClickListener{

	private static final String tag = RentMainActivity.class.getName();
	protected static final int GET_DATA_LIST = 0;
	private ImageView outImageView;
	private TextView outTextView;
	private ImageView inImageView;
	private TextView inTextView;
	private AtMostListView outListView;
	private AtMostListView inListView;

	/**
	 * Written on the worker thread before the message is sent and read only in the handler; null
	 * there means the fetch or parse failed.
	 */
	private RentMainModel model;
	private RentOutListAdapter outAdapter;
	private RentInListAdapter inAdapter;
	private List<RentMainOutModel> outModels;
	private List<RentMainInModel> inModels;
	private TextView lineTextView;
	private ScrollView scrollView;

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_rent_main, null);
		outListView = getView(view, R.id.lv_rent_main_out);
		outImageView = getView(view, R.id.iv_rent_out);
		outTextView = getView(view, R.id.tv_rent_out_hint);
		inListView = getView(view, R.id.lv_rent_main_in);
		inImageView = getView(view, R.id.iv_rent_in);
		inTextView = getView(view, R.id.tv_rent_in_hint);
		lineTextView = getView(view, R.id.tv_line);
		scrollView = getView(view, R.id.scrollView);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		topHeaderLayout.setBackgroundColor(getResources().getColor(R.color.rent_top_bg_green));
		titleBaseTextView.setText(R.string.rent_house);
		// The divider stays hidden until a non-empty rent-out list arrives.
		lineTextView.setVisibility(View.GONE);
		// The only load starts here, not in onResume, so coming back to this screen does not
		// refresh it.
		getRentHouseMain();

	}

	@Override
	protected void initListeners() {
		outImageView.setOnClickListener(this);
		inImageView.setOnClickListener(this);
		outTextView.setOnClickListener(this);
		inTextView.setOnClickListener(this);
		outListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//跳转到房源详情
				Intent intent = new Intent(RentMainActivity.this, RentDetailsActivity.class);
				// position indexes outModels directly, with no header offset, unlike
				// RentInListActivity.
				intent.putExtra("id", outModels.get(position).getRent_id());
				intent.putExtra("type", "0");
				startActivity(intent);
			}
		});
		inListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//跳转到房源详情
				Intent intent = new Intent(RentMainActivity.this, RentDetailsActivity.class);
				intent.putExtra("id", inModels.get(position).getRent_id());
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Image and hint text of a section open the same list screen with type "1", which in
		// RentInListActivity gives the publish button plus a filter button.
		switch (v.getId()) {
		case R.id.iv_rent_out:
			//跳转到出租列表
			Intent ititn = new Intent(this, RentOutListActivity.class);
			ititn.putExtra("type", "1");
			startActivity(ititn);
			break;
		case R.id.iv_rent_in:
			//跳转到求租列表
			Intent in = new Intent(this, RentInListActivity.class);
			in.putExtra("type", "1");
			startActivity(in);
			break;
		case R.id.tv_rent_out_hint:
			//跳转到出租列表
			Intent out = new Intent(this, RentOutListActivity.class);
			out.putExtra("type", "1");
			startActivity(out);
			break;
		case R.id.tv_rent_in_hint:
			//跳转到求租列表
			Intent inl = new Intent(this, RentInListActivity.class);
			inl.putExtra("type", "1");
			startActivity(inl);
			break;
		}
	}
	private void getRentHouseMain(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = RentDataManager.getRentHouseMain();
				Log.i(tag, "result=="+result);
				// Parses the "code"/"result" JSON into a RentMainModel; a null model reaches the
				// handler as a network error toast.
				model = ModelUtils.getModel("code", "result", RentMainModel.class, result, true);
				handler.sendEmptyMessage(GET_DATA_LIST);
			}
		}).start();
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_DATA_LIST:
				// The loading state ends whether or not data came through.
				onFirstLoadSuccess();
				if(model==null){
					TipUtils.showToast(context, R.string.net_error);
				}else{
					// A model whose toString is empty is treated as holding nothing, and neither
					// list is filled.
					if(!TextUtils.isEmpty(model.toString())){
						outModels = model.getRentoutlist();
						inModels = model.getRentinlist();
						// An absent or empty section leaves its list view without an adapter.
						if(outModels!=null&&outModels.size()>0){
							lineTextView.setVisibility(View.VISIBLE);
							outAdapter = new RentOutListAdapter(context, outModels);
							outListView.setAdapter(outAdapter);
							// Posted so the scroll back to the top runs after this message, once
							// the new adapter is in place.
							scrollView.post(new Runnable() {
								@Override
								public void run() {
									scrollView.scrollTo(0, 0);
								}
							});
						}

						// The rent-in section is filled the same way; the divider depends only on
						// the rent-out list.
						if(inModels!=null&&inModels.size()>0){
							inAdapter = new RentInListAdapter(context, inModels);
							inListView.setAdapter(inAdapter);
							scrollView.post(new Runnable() {
								@Override
								public void run() {
									scrollView.scrollTo(0, 0);
								}
							});
						}
					}
				}
				break;

			default:
				break;
			}
		}
	};
}
