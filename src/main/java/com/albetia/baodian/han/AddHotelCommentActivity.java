/*
 * Lets the user rate a hotel on four bars, write a comment and post it on a background thread. The
 * top-right button checks the text and calls comment, which sends the ratings, user id and hotel
 * id, decodes the Base64 reply and parses a HotelCommentModel. The worker writes the code and
 * model fields, and the handler reads them after it receives COMMENT. On code 100 the model goes
 * back to the caller. Back, from either the top bar or the hardware key, asks for confirmation
 * first.
 */
package com.albetia.baodian.han;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.imp.OnOptionDialogClickListener;
import com.albetia.baodian.han.model.HotelCommentModel;
import com.albetia.baodian.han.utils.DialogUtils;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.tools.Base64Utils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.text.DecimalFormat;

/**
 * 写点评的界面
 *
 */

public class AddHotelCommentActivity extends BaseActivity implements View.OnClickListener{
	private EditText editText;
	private RatingBar ambientBar;
	private RatingBar facilitiesBar;
	private RatingBar serviceBar;
	private RatingBar healthBar;
	private String content = "";
	private String id = "";
	private String amb="0";
	private String fac="0";
	private String ser="0";
	private String hea="0";
	private HotelCommentModel model;
	private int code = -1;
	private final int COMMENT = 1;
	/**
	 * Always dismisses the progress dialog first. On success it sets HotelDetailActivity's static
	 * isComment and content fields, returns the model with result code 100 and closes. A code of
	 * -1 means a network error, and any other code means the post failed.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case COMMENT:
				if (code == -1) {
					TipUtils.showToast(context, R.string.net_error);
				}else if (code == 100) {
					TipUtils.showToast(context, R.string.post_success);
					HotelDetailActivity.isComment = true;
					HotelDetailActivity.content = model.getComment_content();
					Log.i("9","con=="+model.getComment_content()+"=="+model.getAverage_score());
					Intent intent = new Intent();
					intent.putExtra("model", model);
					setResult(100,intent);
					finish();
				}else {
					TipUtils.showToast(context, R.string.post_fail);
				}
				break;

			default:
				break;
			}
		};
	};




	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_add_comment, null);
		ambientBar = (RatingBar) getView(view, R.id.rt_comment_ambient);
		facilitiesBar = (RatingBar) getView(view, R.id.rt_comment_facilities);
		serviceBar = (RatingBar) getView(view, R.id.rt_comment_service);
		healthBar = (RatingBar) getView(view, R.id.rt_comment_health);
		editText = (EditText) getView(view, R.id.et_comment);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		Log.i("9", "amccccc="+amb);
		titleBaseTextView.setText(R.string.add_comment);
		moreBaseTextView.setText(R.string.sure);
		topHeaderLayout.setBackgroundColor(getResources().getColor(R.color.hotel_bg));
		// The hotel id sent with the comment comes from the "id" extra.
		id = getIntent().getStringExtra("id");
	}

	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(this);
		backBaseTextView.setOnClickListener(this);
	}



	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_base_top_more) {
			content = editText.getText().toString().trim();
			// If the trimmed text is empty, only a hint is shown and nothing is sent.
			if (TextUtils.isEmpty(content)) {
				TipUtils.showToast(context, R.string.comment_content);
			}else {
				comment();
			}
		}else if (v.getId() == R.id.tv_base_top_back) {
			showBackDialog();
		}
	}

	private void comment() {
		// Keeps only the first character of the rating's string form, so 3.5 gives "3.5" -> "3"
		// and 4.0 gives "4"; half stars are dropped.
		amb =  String.valueOf(ambientBar.getRating()).substring(0, 1);
		fac =  String.valueOf(facilitiesBar.getRating()).substring(0, 1);
		ser =  String.valueOf(serviceBar.getRating()).substring(0, 1);
		hea =  String.valueOf(healthBar.getRating()).substring(0, 1);
		Log.i("9", "amb="+amb+"=="+fac+"=="+ser+"=="+hea);
		showProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String userid = UserInfoUtils.getUserInfo(context, "user_id");
				String data = EncyclopediasDataManager.comment(userid, id, content, amb, fac, ser, hea);
				// An empty response is not decoded and leaves code at -1, a network error.
				code = -1;
				if (!TextUtils.isEmpty(data)) {
					data = Base64Utils.decode(data, Base64.NO_WRAP);
					code = JsonParse.getResponceCode(data);
				}
				if (code == 100) {
					// DecimalFormat "#.0" keeps one decimal place and drops a leading zero, so an
					// average of "4.333" becomes "4.3" and "0.5" becomes ".5".
					model = ModelUtils.getModel("code", "result", HotelCommentModel.class, data, true);
					// 精确为一位小数
					DecimalFormat df = new DecimalFormat( "#.0");
					String total = df.format(Double.parseDouble(model.getAverage_score()));
					model.setAverage_score(total);
				}
				handler.sendEmptyMessage(COMMENT);
			}
		}).start();
	}
	/**
	 * 监听物理按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so that leaving always goes through the confirm dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showBackDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 按返回键的dialog
	 */

	private void showBackDialog() {
		// The first listener dismisses the dialog and closes the screen, discarding the typed
		// text; the second only dismisses the dialog.
		DialogUtils.showOptionDialog(context, getString(R.string.give_up_edit), new OnOptionDialogClickListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
				AddHotelCommentActivity.this.finish();
			}
		}, new OnOptionDialogClickListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, true);
	}
}
