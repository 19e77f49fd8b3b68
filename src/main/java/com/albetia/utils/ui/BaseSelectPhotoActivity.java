/*
 * Shows every image path in the external media store in a grid, newest first, and returns the one
 * that is tapped. initValues fills list from a MediaStore query and sets an adapter over that same
 * list. initListeners puts the tapped SystemPhotoModel into the result Intent under "model", the
 * key BaseImageActivity reads. gridView is assigned in initView, so initValues and initListeners
 * need initView to have run first.
 */
package com.albetia.utils.ui;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.albetia.baodian.han.R;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.model.SystemPhotoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：按时间倒序显示系统相册中的图片，点击一张后把SystemPhotoModel放在"model"中返回RESULT_OK
 */
public class BaseSelectPhotoActivity extends BaseActivity {

	private GridView gridView;
	private List<SystemPhotoModel> list = new ArrayList<SystemPhotoModel>();

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_select_photo, null);
		gridView = getView(view, R.id.gv_select_photo);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.select_photo_title);
		// Only the DATA column, the file path, is requested, and DATE_ADDED DESC puts the newest
		// images first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves list empty, so the grid shows nothing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				SystemPhotoModel model = new SystemPhotoModel();
				// Index 0 is DATA, because it is the only column in the projection.
				model.setFilePath(cursor.getString(0));
				list.add(model);
			}
			cursor.close();
		}
		gridView.setAdapter(new SimpleBaseAdapter<SystemPhotoModel>(context, list) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// Each cell's layout is inflated once and then reused; its root must be an
					// ImageView, because of the cast below.
					convertView = LayoutInflater.from(context).inflate(R.layout.item_select_photo, parent, false);
				}
				imageUtils.loadImage((ImageView) convertView, list.get(position).getFilePath(), null);
				return convertView;
			}
		});
	}

	@Override
	protected void initListeners() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The grid has no header, so the tap position indexes list directly; the model
				// travels as a Serializable extra, which is how BaseImageActivity reads it back.
				intent.putExtra("model", list.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
