/*
 * Lists the resumes posted to one recruitment, named by the "recruit_id" extra.
 * BaseListViewActivity pages the list by calling getDataList on its own schedule. A row opens that
 * member's resume details on tap and can be deleted from its swipe menu after confirmation.
 * Deletion runs on a worker thread and reports to the handler through DELETE_POSTED_RESUME, with
 * the server code in arg1 and the row in obj.
 */
package com.albetia.baodian.han;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.albetia.baodian.han.adapter.ResumeListAdapter;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.WorkDataManager;
import com.albetia.baodian.han.imp.OnOptionDialogClickListener;
import com.albetia.baodian.han.model.ResumeListModel;
import com.albetia.baodian.han.utils.DialogUtils;
import com.albetia.baodian.han.view.swipe.SwipeMenu;
import com.albetia.baodian.han.view.swipe.SwipeRefreshListView;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

/**
 * 已投递简历列表页面
*/
public class ResumeListActivity extends BaseListViewActivity<ResumeListModel>
		implements AdapterView.OnItemClickListener {

	/**
	 * Message what code for a finished delete.
	 */
	private static final int DELETE_POSTED_RESUME = 0;

	@Override
	protected void initValues() {
		super.initValues();
		titleBaseTextView.setText(R.string.resume_list);
		topHeaderLayout.setBackgroundResource(R.color.work_textcolor);
	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// The row is captured when the menu is used, so the delete targets it even if the
				// list changes before confirmation.
				final ResumeListModel row = list.get(position);
				DialogUtils.showOptionDialog(context,
						getString(R.string.delete_resume),
						new OnOptionDialogClickListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
						deletePostedResume(row);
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

	@Override
	protected List<ResumeListModel> getDataList(int pageindex) {
		// Called with the page index to load; the response code goes into the inherited code field
		// before the rows are parsed.
		String recruit_id = getIntent().getStringExtra("recruit_id");
		String result = WorkDataManager.resumeList(recruit_id,pageindex);
		code = JsonParse.getResponceCode(result);
		List<ResumeListModel> resumeList = ModelUtils.getModelList("code", "result", ResumeListModel.class, result, true);
		return resumeList;
	}

	@Override
	protected SimpleBaseAdapter<ResumeListModel> instanceAdapter(
			List<ResumeListModel> list) {
		return new ResumeListAdapter(context, list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the refresh header and list.size() + 1 the footer; subtracting 1 maps
		// other positions to rows, assuming one header.
		if(position == 0){
			listView.onRefreshComplete();
		}else if(position != list.size() + 1){
			Intent intent = new Intent(this,AboutUsActivity.class);
			// Opens AboutUsActivity with int mark 3, the member id and the resume-details title.
			intent.putExtra("mark", 3);
			intent.putExtra("id", list.get(position - 1).getMember_id());
			intent.putExtra("title", getString(R.string.resume_details));
			startActivity(intent);
		}
	}

	/**
	 * 删除已投递简历
	 */
	private void deletePostedResume(final ResumeListModel row){
		// relation_id is read from the row whose menu was opened, so the worker never touches
		// list.
		final String relation_id = row.getRelation_id();
		// The handler dismisses this dialog for every message it gets.
		TipUtils.showProgressDialog(context, R.string.deleting_post_resume);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = WorkDataManager.deletePostedResume(relation_id);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = DELETE_POSTED_RESUME;
				msg.arg1 = code;
				msg.obj = row;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 已投递简历操作信息handler
	 */
	private Handler handler  = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case DELETE_POSTED_RESUME:
				switch (msg.arg1) {
				case 100://移除已投递列表中的选中的简历信息
					TipUtils.showToast(context, R.string.delete_resume_success);
					// On success the row in obj is removed and a fresh adapter is set. Code -1 is
					// a network error; any other code counts as a failed delete.
					list.remove(msg.obj);
					// A new adapter over the same list is set rather than notifying the existing
					// one.
					ResumeListAdapter adapter = new ResumeListAdapter(context,list);
					listView.setAdapter(adapter);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.delete_resume_failed);
					break;
				}
				break;
			default:
				break;
			}
		};
	};
}
