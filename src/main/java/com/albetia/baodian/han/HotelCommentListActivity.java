package com.albetia.baodian.han;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.albetia.baodian.han.adapter.HotelCommentAdapter;
import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.model.HotelCommentModel;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

/**
 * 酒店评论列表
 * 
 */
public class HotelCommentListActivity extends BaseListViewActivity<HotelCommentModel> implements View.OnClickListener {
	private HotelCommentAdapter adapter;
	private ImageView imageView;
	private String id = "";

	@Override
	protected void initValues() {
		// The hotel id from the launching intent is used for every page request and is handed on
		// to the add-comment screen.
		id = getIntent().getStringExtra("id");
		super.initValues();
		topHeaderLayout.setBackgroundColor(getResources().getColor(R.color.hotel_bg));
		imageView = (ImageView) getView(topBaseLayout, R.id.iv_base_top_more);
		imageView.setImageResource(R.drawable.add_comment);
		imageView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		moreBaseLayout.setOnClickListener(this);
	}

	@Override
	protected List<HotelCommentModel> getDataList(int pageindex) {

		String rejo = EncyclopediasDataManager.getHotelComment(id, pageindex + "");
		Log.i("9", "rejo==" + rejo);
		// Reset first so an empty response reports -1 instead of the code left over from the
		// previous page.
		code = -1;
		if (!TextUtils.isEmpty(rejo)) {
			code = JsonParse.getResponceCode(rejo);
		}
		List<HotelCommentModel> list = ModelUtils.getModelList("code", "result", HotelCommentModel.class, rejo, true);
		Log.i("9", "list--" + list);
		return list;
	}

	@Override
	protected SimpleBaseAdapter<HotelCommentModel> instanceAdapter(List<HotelCommentModel> list) {
		adapter = new HotelCommentAdapter(context, list);

		return adapter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_base_top_more:
				if (UserInfoUtils.isLogin(context)) {
					String status = UserInfoUtils.getUserInfo(context, "is_audit");
					// Only users whose stored is_audit value is "1" may add a comment; everyone
					// else gets a toast.
					if (status.equals("1")) {
						Intent intent = new Intent(this, AddHotelCommentActivity.class);
						intent.putExtra("id", id);
						// The result arrives in onActivityResult; only result code 100 carries a
						// new comment.
						startActivityForResult(intent, 50);
					} else {
						TipUtils.showToast(context, R.string.audit_no_comm);
					}
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}

				break;

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("9", "list--" + list);
		if (resultCode == 100) {
			HotelCommentModel model = (HotelCommentModel) data.getSerializableExtra("model");
			if (model != null && list == null) {
				// No page is shown yet (the first is still loading or failed): page 1 is loaded
				// again, with the new comment.
				onRefresh();
			} else if (model != null) {
				list.add(0, model);
				// The insert shifts the server's pages by one. While a further page can still
				// come (the last one was full), the last row is dropped, as that page brings it
				// back.
				if (pageCount == 20) {
					list.remove(list.size() - 1);
				}
				// The list is the one the adapter holds, with every page loaded so far.
				adapter.notifyDataSetChanged();
				onFirstLoadSuccess();
			}

		}
	}

}
