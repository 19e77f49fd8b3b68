/*
 * Shows a two-entry menu that opens either the hospital or the item collection list. Each entry
 * starts its screen with a "title" taken from a string resource and "menu" set to true.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.albetia.utils.ui.BaseActivity;

public class CollectPlasticActivity extends BaseActivity implements View.OnClickListener {
	private TextView hospitalTextView;
	private TextView itemTextView;

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_collect_plastic, null);
		hospitalTextView = (TextView) getView(view, R.id.tv_collect_hospital);
		itemTextView = (TextView) getView(view, R.id.tv_collect_item);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.collect_plastic);
		// Uses the same plastic_top header color as both list screens it opens.
		topHeaderLayout.setBackgroundColor(getResources().getColor(R.color.plastic_top));
	}

	@Override
	protected void initListeners() {
		hospitalTextView.setOnClickListener(this);
		itemTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_collect_hospital:
			intent = new Intent(this, CollectHospitalActivity.class);
			intent.putExtra("title", getString(R.string.collect_hospital));
			// Both entries pass "menu" as true, so both list screens get the same flag.
			intent.putExtra("menu", true);
			startActivity(intent);
			break;
		case R.id.tv_collect_item:
			intent = new Intent(this, CollectItemActivity.class);
			intent.putExtra("title", getString(R.string.collect_item));
			intent.putExtra("menu", true);
			startActivity(intent);
			break;
		}

	}

}
