/*
 * Lists the current user's job applications a page at a time, filtered by a salary level chosen
 * from a popup. Tapping the top-right button fetches the salary levels on a background thread and
 * passes the reply code to the handler. The handler opens the popup only on a 100 reply that came
 * with a list. Picking a level stores its id in salary_id, resets to page 1 and reloads via
 * getDataListInThread; getDataList sends salary_id with each request.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.baodian.han.adapter.ParTimeJobAdapter;
import com.albetia.baodian.han.adapter.SalaryLevelAdapter;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.WorkDataManager;
import com.albetia.baodian.han.model.ParTimeJobModel;
import com.albetia.baodian.han.model.SalaryLevelModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

public class JobWantActivity extends BaseListViewActivity<ParTimeJobModel> implements View.OnClickListener, AdapterView.OnItemClickListener {
	private final static int GET_SALARY_LEVEL = 0;
	private PopupWindow popupWindow;
	private List<SalaryLevelModel> salary_level_list;
	private SalaryLevelAdapter adapter;
	/**
	 * Sent with every page request; it stays "0" until a level is picked from the popup.
	 */
	private String salary_id = "0";//薪水等级id
	

	@Override
	protected void initValues() {
		super.initValues();
		topHeaderLayout.setBackgroundResource(R.color.work_textcolor);
		titleBaseTextView.setText(R.string.my_apply_job);
		moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_salary_search);
		moreBaseTextView.setGravity(Gravity.CENTER);
		// Only a right padding of 10 dp is set, so the centered content sits in the space left of
		// it.
		moreBaseTextView.setPadding(0,0, DensityUtils.dip2px(context,10), 0);
	}
	
	@Override
	protected void initListeners() {
		super.initListeners();
		listView.setOnItemClickListener(this);
		moreBaseTextView.setOnClickListener(this);
	}

	@Override
	protected List<ParTimeJobModel> getDataList(int pageindex) {
		String user_id = UserInfoUtils.getUserInfo(context, "user_id");
		String result = WorkDataManager.requestList(user_id,pageindex,salary_id);
		code = JsonParse.getResponceCode(result);
		// The page is returned, and the base adds it to its list on the main thread.
		List<ParTimeJobModel> list = ModelUtils.getModelList("code", "result", ParTimeJobModel.class, result, true);
		return list;
	}
	

	@Override
	protected SimpleBaseAdapter<ParTimeJobModel> instanceAdapter(
			List<ParTimeJobModel> list) {
		return new ParTimeJobAdapter(context, list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(position==0){
			listView.onRefreshComplete();
		}else{
			// Position 0 is the refresh header and list.size() + 1 is the row after the last item.
			// Data rows are indexed as position - 1, which assumes exactly one header.
			if(position!=list.size()+1){
				Intent intent = new Intent(this, WorkDetailsActivity.class);
				intent.putExtra("recruit_id", list.get(position-1).getRecruit_id());
				intent.putExtra("full_state", "-2");
				startActivity(intent);
			}
		}
	}


	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case GET_SALARY_LEVEL:
				// arg1 carries the server code read on the worker thread; -1 is reported as a
				// network error, and any code other than 100 as a failed level lookup.
				switch(msg.arg1){
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					// A success without a level list has nothing to show.
					if (salary_level_list == null) {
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
			}
		}
	};

	public void getSalaryLevel(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				String result = WorkDataManager.salaryLevelList();
				int code = JsonParse.getResponceCode(result);
				// The list field is replaced before the message is sent, so the handler and the
				// popup see this reply's levels.
				salary_level_list = ModelUtils.getModelList("code", "result", SalaryLevelModel.class, result, true);
				
				Message msg = handler.obtainMessage();
				msg.what = GET_SALARY_LEVEL;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}
	private void showPopupWindow() {
		View popview = View.inflate(context, R.layout.window_salary_level, null);

		// One popup is kept and reused; each showing inflates a fresh content view.
		if(popupWindow==null){
			popupWindow = new PopupWindow(popview);
		}
		ListView listView = (ListView) popview.findViewById(R.id.lv_pop_window_for_project);
		LinearLayout linearLayout = (LinearLayout) popview.findViewById(R.id.ll_pop);

		//获取正确的宽度
		TextView textView = new TextView(context);
		TextPaint paint = textView.getPaint();
		// The list width is the measured salary_format text plus 20 dp, and a left margin of
		// screen width minus that pins the list to the right edge; e.g. a 1080 px screen, 200 px
		// of text and 60 px of padding give width 260 and margin 820.
		float textWidth = paint.measureText(getResources().getString(R.string.salary_format));
		int text_width = (int) (textWidth + DensityUtils.dip2px(context, 20));

		int width = ScreenUtils.getScreenWidth(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(text_width, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(width - text_width, 0, 0, 0);
		listView.setLayoutParams(params);

		popupWindow.setContentView(popview);
		popupWindow.setFocusable(true);//可以获取焦点
		popupWindow.setOutsideTouchable(true);//可以在外部点击
		popupWindow.setWidth(width);
		// The popup spans the full width and fills the height below the top bar; tapping the
		// ll_pop area outside the list dismisses it.
		popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		SalaryLevelModel model = new SalaryLevelModel("-1","-1","0");//有这个model是为了在不选择薪水等级时，将岗位全部领出来
		// The extra entry goes in at index 0 of the freshly fetched list, so each fetch gets it
		// once, and it shifts the server's levels down by one position.
		salary_level_list.add(0, model);
		adapter = new SalaryLevelAdapter(context,salary_level_list);
		listView.setAdapter(adapter);
		popupWindow.showAsDropDown(topBaseLayout);
		linearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup list has no header, so position indexes salary_level_list directly.
				// Picking a level reloads the job list from page 1 with the new salary_id.
				salary_id = salary_level_list.get(position).getLevel_id();
				pageIndex = 1;
				showProgressDialog();
				getDataListInThread();
				popupWindow.dismiss();
			}
		});

	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_base_top_more:
			getSalaryLevel();
			break;
		}
	}
}
