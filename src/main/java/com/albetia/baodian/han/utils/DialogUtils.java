package com.albetia.baodian.han.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.imp.OnOptionDialogClickListener;

/**
 * 对话框
 * 
 */
public class DialogUtils {

	/**
	 * 显示确认/取消对话框，由监听自己关闭对话框
	 * @param showCancel 是否显示取消按钮
	 */
	public static void showOptionDialog(Context context, String message, final OnOptionDialogClickListener sureListener,
			final OnOptionDialogClickListener cancelListener, boolean showCancel) {
		final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_capture_tip, null);
		((TextView) view.findViewById(R.id.tv_dialog_msg)).setText(message);
		view.findViewById(R.id.tv_dialog_sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sureListener.onClick(dialog, v);
			}
		});
		View cancelView = view.findViewById(R.id.tv_dialog_cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelListener.onClick(dialog, v);
			}
		});
		cancelView.setVisibility(showCancel ? View.VISIBLE : View.GONE);
		dialog.setContentView(view);
		dialog.show();
	}
}
