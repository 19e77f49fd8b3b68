/*
 * Shows a paged list of recruit postings fetched with WorkDataManager.getRecruitList, in a mode
 * picked by the "full_state" argument. "1" and "0" show full-time or part-time postings with a
 * button that opens the nearby-recruit screen. Any other value shows the user's own postings,
 * filtered by user_id, and lets the user delete rows by swipe or long press. BaseListViewFragment
 * drives paging and refresh: it calls getDataList for each page and instanceAdapter to build the
 * adapter. Background threads report back through the handler, with a what code and the server's
 * response code in arg1.
 */
package com.albetia.baodian.han.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.baodian.han.NearRecruitActivity;
import com.albetia.baodian.han.R;
import com.albetia.baodian.han.WorkDetailsActivity;
import com.albetia.baodian.han.adapter.ParTimeJobAdapter;
import com.albetia.baodian.han.adapter.SalaryLevelAdapter;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.WorkDataManager;
import com.albetia.baodian.han.imp.OnOptionDialogClickListener;
import com.albetia.baodian.han.model.ParTimeJobModel;
import com.albetia.baodian.han.model.SalaryLevelModel;
import com.albetia.baodian.han.utils.DialogUtils;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.baodian.han.view.swipe.SwipeMenu;
import com.albetia.baodian.han.view.swipe.SwipeMenuCreator;
import com.albetia.baodian.han.view.swipe.SwipeMenuItem;
import com.albetia.baodian.han.view.swipe.SwipeRefreshListView;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

/**
 * 兼职
 *
 */
public class ParTimeJobFragment extends BaseListViewFragment<ParTimeJobModel> implements  AdapterView.OnItemClickListener, View.OnClickListener,AdapterView.OnItemLongClickListener{

	/**
	 * Request parameters for getRecruitList. latitude and longitude stay "0" in this class,
	 * user_id is set only in the own-postings mode, salary_id is replaced by the popup choice, and
	 * full_state comes from the arguments.
	 */
	private String latitude = "0" , longitude = "0" , user_id = "0" , salary_id = "0" , full_state = "0";

	/**
	 * Handler what codes; arg1 carries the server code, where 100 is treated as success and -1 as
	 * a network error.
	 */
	private static final int GET_SALARY_LEVEL = 0  ;
	private static final String TAG = "wu";
	private static final int DELETE_RECRUIT = 1  ;
	private SalaryLevelAdapter adapter;
	/**
	 * Filled on a worker thread by getSalaryLevel and reused on later taps; the popup adapter is
	 * built on this same list, so popup positions are indices into it.
	 */
	private List<SalaryLevelModel> salary_level_list;
	/**
	 * Created on the first showPopupWindow call and then reused, with its content view replaced on
	 * each opening.
	 */
	private PopupWindow popupWindow ;
	private TextView searcTextView;

	@Override
	protected void initValues() {
		super.initValues();
		listView.setDivider(getResources().getDrawable(R.drawable.short_line));
		groundLayout.setBackgroundResource(R.color.work_textcolor);
		//初始化右侧控件
		rightTextView.setBackgroundResource(R.drawable.selector_tv_salary_search);
		rightTextView.setGravity(Gravity.CENTER);
		rightTextView.setPadding(0, 0, DensityUtils.dip2px(context, 10), 0);
		//添加附近招聘控件
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		searcTextView = new TextView(context);
		searcTextView.setBackgroundResource(R.drawable.selector_tv_near_recruit);
		// Index 1 puts the nearby button right after the first child already in rightLayout.
		rightLayout.addView(searcTextView, 1, params);
		rightLayout.setPadding(0, 0, DensityUtils.dip2px(context, 10), 0);

		//状态为1时显示全职招聘
		Bundle data = getArguments();
		// With no arguments, full_state keeps its default "0" for requests, and the title and
		// nearby button are left as they are.
		if (data!=null) {
			full_state = data.getString("full_state");
			if (full_state.equals("1")) {

				searcTextView.setVisibility(View.VISIBLE);
				titleTextView.setText(R.string.full_time_job);
			} else if(full_state.equals("0")){
				//招聘兼职
				searcTextView.setVisibility(View.VISIBLE);
				titleTextView.setText(R.string.part_time_job);

			}else{
				//隐藏附近招聘
				searcTextView.setVisibility(View.GONE);
				//为我的招聘
				titleTextView.setText(R.string.my_publish);
				// Only this mode sends the logged-in user's id; the other modes send "0", so the
				// server returns all postings.
				user_id = UserInfoUtils.getUserInfo(context, "user_id");
			}
		}
		// Loads the first page with the filters set above.
		getDataListInThread();
	}


	@Override
	protected void onLoad() {
		super.onLoad();
		// Runs the same background fetch as the first load, after the base class's own handling.
		getDataListInThread();
	}


	@Override
	protected void initListeners() {
		super.initListeners();
		listView.setOnItemClickListener(this);
		rightTextView.setOnClickListener(this);

		//滑动条目删除招聘时
		if (full_state.equals("2")) {
			listView.setMenuCreator(new SwipeMenuCreator() {

				@Override
				public void create(SwipeMenu menu) {
					SwipeMenuItem deleteItem = new SwipeMenuItem(
							getActivity().getApplicationContext());

					deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
							0x3F, 0x25)));

					// 90 dp is converted to pixels, so the delete button's width matches across
					// screen densities.
					deleteItem.setWidth(DensityUtils.dip2px(context, 90));

					deleteItem.setTitle(R.string.del);

					deleteItem.setTitleSize(18);

					deleteItem.setTitleColor(Color.WHITE);

					menu.addMenuItem(deleteItem);

				}
			});
			listView.setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(final int position, SwipeMenu menu,
													final int index) {
					// The swipe callback's position is used directly as the list index, with no
					// header offset subtracted.
					final ParTimeJobModel row = list.get(position);
					DialogUtils.showOptionDialog(context, getString(R.string.sure_delete_recruit), new OnOptionDialogClickListener() {

						@Override
						public void onClick(Dialog dialog, View view) {
							dialog.dismiss();
							deleteRecruit(row.getRecruit_id(), row);
						}
					}, new OnOptionDialogClickListener() {

						@Override
						public void onClick(Dialog dialog, View view) {
							dialog.dismiss();
						}
					}, true);
					return false;
				}
			});
		}

		searcTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), NearRecruitActivity.class);
				// Passing the mode on lets the nearby screen request the same kind of posting.
				intent.putExtra("full_state", full_state);
				startActivity(intent);
			}
		});


	}

	@Override
	protected List<ParTimeJobModel> getDataList(int pageindex) {
		String result = WorkDataManager.getRecruitList(latitude, longitude, user_id, salary_id, full_state, pageindex);
		Log.i(TAG, "result is =="+result);
		// Stored in the base class's code field, which the base class reads after the fetch.
		code = JsonParse.getResponceCode(result);
		List<ParTimeJobModel> list = ModelUtils.getModelList("code", "result", ParTimeJobModel.class, result, true);
		return list;
	}

	@Override
	protected SimpleBaseAdapter<ParTimeJobModel> instanceAdapter(
			List<ParTimeJobModel> list) {
		return new ParTimeJobAdapter(context, list);
	}

	/**
	 * Built on the fragment's thread, so messages sent from the worker threads are handled on the
	 * UI thread. Every message first closes the progress dialog that the request opened.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			TipUtils.dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
				// Example: arg1 -1 shows the network error, 100 with levels loaded opens the
				// popup, and 100 with no levels or any other code shows the failure toast.
				case GET_SALARY_LEVEL:
					switch (msg.arg1) {
						case -1:
							TipUtils.showToast(
									context,
									R.string.net_error);
							break;
						case 100:
							// A success without levels has nothing to pick from.
							if (salary_level_list == null || salary_level_list.size() == 0) {
								TipUtils.showToast(context, R.string.get_salart_level_failed);
							} else {
								showPopupWindow();
							}
							break;

						default:
							TipUtils.showToast(context, R.string.get_salart_level_failed);
							break;
					}
					break;
				case DELETE_RECRUIT:
					switch (msg.arg1) {
						case -1:
							TipUtils.showToast(
									context,
									R.string.net_error);
							break;
						case 100:
							TipUtils.showToast(context, R.string.delete_recruit_success);
							// obj is the row whose delete was confirmed, removed wherever it now
							// stands. The adapter is then rebuilt on the shortened list.
							list.remove(msg.obj);
							ParTimeJobAdapter adapter = new ParTimeJobAdapter(context, list);
							listView.setAdapter(adapter);
							break;
						// Code 103 has its own message (exist_resume) instead of the generic
						// delete failure.
						case 103:
							TipUtils.showToast(context, R.string.exist_resume);
							break;
						default:
							TipUtils.showToast(context, R.string.delete_recruit_failed);
							break;
					}
					break;

			}
		}
	};

	/**
	 * Shows a progress dialog, deletes on a worker thread, then posts DELETE_RECRUIT with the
	 * server code and the row itself. The handler removes that row only when the code is 100.
	 */
	private void deleteRecruit(final String recruit_id, final ParTimeJobModel row){
		TipUtils.showProgressDialog(context, R.string.deleting_recruit);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = WorkDataManager.deleteRecruit(recruit_id);

				int code = JsonParse.getResponceCode(result);
				android.os.Message msg = handler.obtainMessage();
				msg.what = DELETE_RECRUIT;
				msg.arg1 = code;
				msg.obj = row;
				handler.sendMessage(msg);
			}
		}).start();
	}


	/**
	 * Called when no levels are held yet. The list is overwritten whatever the code is, so after
	 * an empty or failed result the next tap fetches again.
	 */
	public void getSalaryLevel() {
		TipUtils.showProgressDialog(context);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = WorkDataManager.salaryLevelList();
				int code = JsonParse.getResponceCode(result);
				// Assigned before the message is sent, so the handler sees the new list when it
				// checks it.
				salary_level_list = ModelUtils.getModelList("code", "result", SalaryLevelModel.class, result, true);
				android.os.Message msg = handler.obtainMessage();
				msg.what = GET_SALARY_LEVEL;
				msg.arg1 = code;
				handler.sendMessage(msg);

			}
		}).start();
	}


	private void showPopupWindow() {
		View popview = View.inflate(context, R.layout.window_salary_level, null);
		if (popupWindow == null) {
			popupWindow = new PopupWindow(popview);
		}
		// This local listView is the popup's list and hides the fragment's listView field inside
		// this method.
		ListView listView = (ListView) popview.findViewById(R.id.lv_pop_window_for_project);
		LinearLayout layout = (LinearLayout) popview.findViewById(R.id.ll_pop);

		TextView textView = new TextView(context);
		TextPaint paint = textView.getPaint();
		// The popup list is exactly as wide as the salary_format text measured with a default
		// TextView's paint.
		float textWidth = paint.measureText(getResources().getString(R.string.salary_format));
		int text_width = (int) textWidth;

		int width = ScreenUtils.getScreenWidth(context);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(text_width, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The left margin pushes the list to the right edge. Example: on a 1080 px screen with 300
		// px text, the margin is 780 and the list spans 780 to 1080.
		ll.setMargins(width - text_width, 0, 0, 0);
		listView.setLayoutParams(ll);

		popupWindow.setContentView(popview);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setWidth(width);
		popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

		// When the first level's id is not "0", a model built from "-1", "-1", "0" is inserted at
		// index 0 of the shared list, so it shows at the top of the popup.
		if (!salary_level_list.get(0).getLevel_id().equals("0")) {
			SalaryLevelModel model = new SalaryLevelModel("-1", "-1", "0");
			salary_level_list.add(0, model);
		}
		//设置adapter
		adapter = new SalaryLevelAdapter(context, salary_level_list);
		listView.setAdapter(adapter);
		// Dropped below groundLayout; with MATCH_PARENT height, the outer layout covers the rest
		// of the screen and catches taps on the empty area.
		popupWindow.showAsDropDown(groundLayout);
		//点击空白处关闭
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				popupWindow.dismiss();
			}
		});


		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {
				// The chosen level becomes the salary filter sent with the recruit list request,
				// and the list is reloaded from page 1.
				salary_id = salary_level_list.get(position).getLevel_id();
				pageIndex = 1;
				showProgressDialog();
				getDataListInThread();
				popupWindow.dismiss();
			}
		});
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
		// Position 0 is the pull-to-refresh header and list.size()+1 is the footer. Rows map to
		// position-1: with 20 rows, positions 1 to 20 open indices 0 to 19, and 21 does nothing.
		if (position==0) {
			listView.onRefreshComplete();
		}else if(position!=list.size()+1){
			Intent intent = new Intent(getActivity(), WorkDetailsActivity.class);
			intent.putExtra("recruit_id", list.get(position-1).getRecruit_id());
			intent.putExtra("full_state", full_state);
			startActivity(intent);
		}

	}

	/**
	 * Deletion by long press is offered only in the own-postings mode ("2"). Returning true for
	 * every position consumes the press, so no item click follows it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
									   long id) {
		if (position==0) {
			listView.onRefreshComplete();
		}else if (position!=list.size()+1&&full_state.equals("2")) {
			final ParTimeJobModel row = list.get(position-1);
			DialogUtils.showOptionDialog(context, getString(R.string.sure_delete_recruit), new OnOptionDialogClickListener() {

				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
					// position-1 turns the pressed row into a list index; the handler later removes
					// that same row.
					deleteRecruit(row.getRecruit_id(), row);
				}
			}, new OnOptionDialogClickListener() {

				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
				}
			}, true);
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_base_top_more:
				// The levels are fetched only while none are held; once loaded, later taps open
				// the popup straight away.
				if (salary_level_list==null||salary_level_list.size()==0) {
					getSalaryLevel();
				}else{
					showPopupWindow();
				}
				break;


			default:
				break;
		}

	}


}
