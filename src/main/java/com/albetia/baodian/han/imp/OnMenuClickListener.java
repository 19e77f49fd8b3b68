/*
 * Handles taps in a share popup by mapping the tapped position to a share route, either
 * CustomShareUtils or the hosting Activity through Shareable. The constructor clears the content
 * of the given ShareModel and publishes a copy of it in the static staticModel. The copy carries
 * the app logo bitmap and an empty image URL. Each click writes the tapped position onto both
 * models and then shares the instance model.
 */
package com.albetia.baodian.han.imp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.model.ShareModel;
import com.albetia.baodian.han.utils.CustomShareUtils;

/**
 * 分享的item的点击监听
 */
public class OnMenuClickListener implements AdapterView.OnItemClickListener {
	private Activity context;
	private PopupWindow window;
	private ShareModel shareModel;
	/**
	 * Shared by all instances, and every new listener overwrites it, so it holds the copy from the
	 * most recently built menu.
	 */
	public static ShareModel staticModel;

	public OnMenuClickListener(Activity context, PopupWindow window,
			ShareModel shareModel) {
		this.window = window;
		// context must be set before cloneModel runs, because cloneModel reads it to load the logo
		// resource.
		this.context = context;
		// This clears content on the caller's own object, so the copy made below also gets "".
		shareModel.setContent("");
		this.shareModel = shareModel;
		staticModel = cloneModel(shareModel);
	}

	/**
	 * 复制模型
	 * 
	 * @param shareModel
	 */
	private ShareModel cloneModel(ShareModel shareModel) {
		// A null model gives a null copy.
		ShareModel cloneShareModel = null;
		if (shareModel != null) {
			cloneShareModel = new ShareModel();
			cloneShareModel.setContent(shareModel.getContent());
			// 设置图片
			Bitmap bitmap = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.logo);
			// If the logo cannot be decoded, the bitmap setter is skipped.
			if (bitmap != null) {
				cloneShareModel.setImageBitmap(bitmap);
			}
			cloneShareModel.setImageUrl("");
			cloneShareModel.setKeyID(shareModel.getKeyID());
			cloneShareModel.setLinkUrl(shareModel.getLinkUrl());
			cloneShareModel.setTitle(shareModel.getTitle());
			Log.i("chen", "content======" + shareModel.getContent());
			Log.i("chen", "ImageUrl======" + shareModel.getImageUrl());
			Log.i("chen", "KeyID======" + shareModel.getKeyID());
			Log.i("chen", "LinkUrl======" + shareModel.getLinkUrl());
			Log.i("chen", "Title======" + shareModel.getTitle());
		}
		return cloneShareModel;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		window.dismiss();
		// The stored platform type is the list position, not the route code used below. For
		// example, position 4 stores "4" but shares with code 5.
		shareModel.setSharePlatfomType(position + "");
		staticModel.setSharePlatfomType(position + "");
		// 列表位置对应的分享平台类型
		switch (position) {
		case 0:
			CustomShareUtils.share(context, 0, shareModel);
			break;
		case 1:
			CustomShareUtils.share(context, 1, shareModel);
			break;
		// Positions 2 to 4 cast the context to Shareable, so the Activity must implement it or a
		// ClassCastException is thrown.
		case 2:
			((Shareable) context).share(2, shareModel);
			break;
		case 3:
			((Shareable) context).share(3, shareModel);
			break;

		case 4:
			((Shareable) context).share(5, shareModel);
			break;
		case 5:
			// Positions 5 and 6 go back to CustomShareUtils with codes 6 and 7, and no position
			// passes code 4.
			CustomShareUtils.share(context, 6, shareModel);
			break;
		case 6:
			CustomShareUtils.share(context, 7, shareModel);
			break;

		default:
			break;
		}
	}
}
