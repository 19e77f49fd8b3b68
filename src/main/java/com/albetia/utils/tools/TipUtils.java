/*
 * Toasts use a custom layout with the text set into its TextView. The loading dialog is one static
 * instance, reused while the same context asks for it. dialogContext records which context built
 * it, and contentTextView points into its layout so the text can change without rebuilding.
 */
package com.albetia.utils.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.albetia.baodian.han.R;

/**
 * 提示：Toast 和加载中的对话框
 */
public class TipUtils {

	private static Dialog progressDialog;
	private static Context dialogContext;
	private static TextView contentTextView;

	public static void showToast(Context context, int resID) {
		showToast(context, context.getString(resID));
	}

	public static void showToast(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		View view = View.inflate(context, R.layout.toast_albetia_custom, null);
		((TextView) view.findViewById(R.id.tv_toast_content)).setText(text);
		toast.setView(view);
		toast.show();
	}

	public static void showProgressDialog(Context context) {
		showProgressDialog(context, 0);
	}

	/**
	 * 打开加载对话框
	 * @param resID 显示的文本，小于等于0时显示"加载中"
	 */
	public static void showProgressDialog(Context context, int resID) {
		// 对话框属于创建它的Activity，换了Activity就重新创建
		if (progressDialog == null || dialogContext != context) {
			// The old dialog is dismissed before it is replaced, so a dialog from the previous
			// Activity is not left on screen.
			dismissProgressDialog();
			progressDialog = new Dialog(context, R.style.albetia_dialog);
			View view = View.inflate(context, R.layout.dialog_albetia_custom, null);
			contentTextView = (TextView) view.findViewById(R.id.tv_dialog_content);
			progressDialog.setContentView(view);
			dialogContext = context;
		}
		contentTextView.setText(resID <= 0 ? R.string.loadding : resID);
		progressDialog.show();
	}

	/**
	 * 关闭加载对话框
	 */
	public static void dismissProgressDialog() {
		// With no dialog, or one already hidden, this does nothing; the instance is kept for the
		// next show.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
