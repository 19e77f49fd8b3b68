/*
 * Shows a grid of info categories passed in through the fragment arguments and opens the category
 * screen for the tapped cell. The list is read once in initValues. When it is missing or empty,
 * the fragment reports no data and the grid gets no adapter, so no cell can be tapped. Otherwise
 * the same list backs both the adapter and the click lookup, so grid positions equal list indexes.
 */
package com.albetia.baodian.han.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.albetia.baodian.han.InfoTypeActivity;
import com.albetia.baodian.han.R;
import com.albetia.baodian.han.adapter.InfoMainListAdapter;
import com.albetia.baodian.han.model.InfoMainTypeModel;
import com.albetia.utils.tools.ViewHelper;
import com.albetia.utils.view.AtMostGridView;

import java.util.List;

public class WjhHanBaoDianTypeFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private AtMostGridView typeGridView;
	private InfoMainListAdapter adapter;
	private List<InfoMainTypeModel> list;

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.fragment_han_bao_dian_type,
				null);
		typeGridView = (AtMostGridView) ViewHelper.getView(view, R.id.gv_fhbdt_type);
		addViewToContainer(view);

	}

	@Override
	protected void initValues() {
		groundLayout.setVisibility(View.GONE);
		// Expects a Serializable list under the "list" argument key. The cast is unchecked, so
		// elements of another type only fail when an item is used.
		list = (List<InfoMainTypeModel>) getArguments().getSerializable("list");
		if (list == null || list.size() == 0) {
			onFirstLoadNoData();
		} else {
			onFirstLoadSuccess();
			Log.i("wu", "list==" + list.size());
			adapter = new InfoMainListAdapter(context, list);
			typeGridView.setAdapter(adapter);
		}
	}

	@Override
	protected void initListeners() {
		typeGridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), InfoTypeActivity.class);
		// Example: tapping the third cell sends the category id of list.get(2) as "id" and its
		// category name as "title".
		intent.putExtra("id", list.get(position).getCategory_id());
		intent.putExtra("title", list.get(position).getCategory_name());
		startActivity(intent);

	}
}
