/*
 * Subclasses supply getNewVersionInfo. getNewVersion runs it on a worker thread and posts the
 * result through handler to checkVersion, which compares editionNum with the installed
 * versionCode. A newer number opens a dialog; its confirm button downloads the address to
 * apkSavePath on another worker thread while a horizontal ProgressDialog shows progress, and then
 * the installer is started on the main thread. Because the stored context is used for dialogs, it
 * must be an Activity.
 */
package com.albetia.utils.tools;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.utils.model.VersionModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本检查：子线程取服务器版本，比当前 versionCode 新时提示更新，下载安装包并打开安装
 */
public abstract class VersionUtils {

	private Context context;
	private String apkSavePath;
	private boolean showTip;
	/**
	 * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * @param apkSavePath 安装包保存路径
	 * @param showTip 是否提示检查中、已是最新版本和获取失败
	 */
	public VersionUtils(Context context, String apkSavePath, boolean showTip) {
		this.context = context;
		this.apkSavePath = apkSavePath;
		this.showTip = showTip;
	}

	/**
	 * 获取服务器上的版本信息，在子线程中调用
	 */
	public abstract VersionModel getNewVersionInfo();

	/**
	 * 检查新版本
	 */
	public void getNewVersion() {
		if (showTip) {
			TipUtils.showProgressDialog(context, R.string.checking);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				final VersionModel model = getNewVersionInfo();
				handler.post(new Runnable() {

					@Override
					public void run() {
						checkVersion(model);
					}
				});
			}
		}).start();
	}

	private void checkVersion(VersionModel model) {
		if (showTip) {
			TipUtils.dismissProgressDialog();
		}
		int newNum;
		try {
			// A null, empty or non-numeric editionNum throws NumberFormatException and ends the
			// check.
			newNum = Integer.parseInt(model.getEditionNum());
		} catch (NumberFormatException e) {
			if (showTip) {
				TipUtils.showToast(context, R.string.version_null);
			}
			return;
		}
		// If the lookup fails, versionCode stays 0 and any positive server number counts as newer;
		// server 12 against installed 11 opens the dialog, while 11 against 11 shows
		// latest_version when tips are on.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (newNum > versionCode) {
			showUpdateDialog(model);
		} else if (showTip) {
			TipUtils.showToast(context, R.string.latest_version);
		}
	}

	private void showUpdateDialog(final VersionModel model) {
		final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_version_update, null);
		((TextView) view.findViewById(R.id.tv_update_title)).setText(context.getString(
				R.string.version_update, model.getEditionName()));
		((TextView) view.findViewById(R.id.tv_update_content)).setText(model.getUpdateContent());
		view.findViewById(R.id.tv_update_sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				download(model.getAddress());
			}
		});
		view.findViewById(R.id.tv_update_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	private void download(final String address) {
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(context.getString(R.string.downloading));
		// Not cancelable: it closes only when the worker posts back.
		progressDialog.setCancelable(false);
		progressDialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean success = false;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
					// -1 when the server sends no length; the bar then stays at 0 while the
					// download continues.
					int total = connection.getContentLength();
					File file = new File(apkSavePath);
					file.getParentFile().mkdirs();
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					long count = 0;
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						count += len;
						// count is a long, so count * 100 cannot overflow; 5,000,000 of 10,000,000
						// bytes sets 50.
						if (total > 0) {
							// ProgressBar 可以在子线程设置进度
							progressDialog.setProgress((int) (count * 100 / total));
						}
					}
					out.close();
					in.close();
					// success is set only after every byte is written and both streams are closed;
					// any IOException leaves it false.
					success = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
				final boolean finished = success;
				handler.post(new Runnable() {

					@Override
					public void run() {
						progressDialog.dismiss();
						if (finished) {
							install();
						} else {
							TipUtils.showToast(context, R.string.net_error);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 打开安装界面，安装包通过 FileProvider 交给安装程序
	 */
	private void install() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The authority must match a FileProvider declared as the package name plus
		// ".fileprovider", and apkSavePath must lie inside one of its configured paths, or
		// getUriForFile throws IllegalArgumentException.
		intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName()
				+ ".fileprovider", new File(apkSavePath)), "application/vnd.android.package-archive");
		// NEW_TASK lets a non-Activity context start the installer, and the read grant lets the
		// installer open the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
