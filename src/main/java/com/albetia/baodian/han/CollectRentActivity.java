/*
 * Shows a two-entry menu that opens either the rented-out or the rented-in collection list.
 * initView inflates the layout and binds both text views, initValues relabels them and sets their
 * icons and the green header, and initListeners sends both clicks to onClick, which picks the
 * target activity by view id.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.albetia.utils.ui.BaseActivity;

public class CollectRentActivity extends BaseActivity implements View.OnClickListener {
	private TextView outTextView, inTextView;
	@Override
	protected void initView() {
		// The layout's two text views are reused: the one with id tv_collect_hospital becomes the
		// out entry and tv_collect_item becomes the in entry.
		View view = View.inflate(context, R.layout.activity_collect_plastic, null);
		outTextView = (TextView) getView(view, R.id.tv_collect_hospital);
		inTextView = (TextView) getView(view, R.id.tv_collect_item);
		addViewToContainer(view);
	}
	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.collect_rent);
		topHeaderLayout.setBackgroundColor(getResources().getColor(R.color.rent_top_bg_green));
		outTextView.setText(R.string.rent_out);
		outTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hire, 0, 0, 0);
		inTextView.setText(R.string.rent_in);
		inTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.to_hire, 0, 0, 0);
	}
	
	@Override
	protected void initListeners() {
		outTextView.setOnClickListener(this);
		inTextView.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_collect_hospital:
			// Each target gets its own label as the title extra and menu set to true, so the two
			// intents differ only in title and target class.
			Intent intent = new Intent(CollectRentActivity.this, CollectRentOutActivity.class);
			intent.putExtra("title", getString(R.string.rent_out));
			intent.putExtra("menu", true);
			startActivity(intent);
			break;
		case R.id.tv_collect_item:
			Intent intent2 = new Intent(CollectRentActivity.this, CollectRentInActivity.class);
			intent2.putExtra("title", getString(R.string.rent_in));
			intent2.putExtra("menu", true);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
}
