package com.albetia.baodian.han.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.data.RentDataManager;
import com.albetia.baodian.han.data.WorkDataManager;
import com.albetia.baodian.han.model.ShareModel;
import com.albetia.hxhk.model.msg.SendMessageToHX;
import com.albetia.hxhk.openapi.HHAPIFactory;
import com.albetia.hxhk.openapi.imp.HHAPI;
import com.albetia.utils.tools.TipUtils;

/**
 * 不经过QQ和微博SDK的分享：汉信好友、汉信圈、短信、复制链接；以及分享成功后通知服务器
 */
public class CustomShareUtils {

	/**
	 * @param type 0 汉信好友，1 汉信圈（结果由汉信回到hhapi.HHEntryActivity），6 短信，7 复制链接
	 */
	public static void share(Activity context, int type, ShareModel shareModel) {
		switch (type) {
		case 0:
		case 1:
			HHAPI api = HHAPIFactory.createHHAPI(context, "YOUR_HH_APP_ID");
			if (!api.isHXAppInstalled() || !api.isHXAppSupportAPI()) {
				TipUtils.showToast(context, R.string.down_new_hx_apk);
				break;
			}
			SendMessageToHX.Req req = new SendMessageToHX.Req();
			req.scene = type;
			req.title = shareModel.getTitle();
			req.description = shareModel.getContent();
			req.webpageUrl = shareModel.getLinkUrl();
			req.imageUrl = shareModel.getImageUrl();
			api.sendReq(req);
			break;
		case 6:
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", shareModel.getTitle() + " " + shareModel.getLinkUrl());
			context.startActivity(intent);
			break;
		case 7:
			ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setPrimaryClip(ClipData.newPlainText(null, shareModel.getLinkUrl()));
			TipUtils.showToast(context, R.string.copy_su);
			break;
		default:
			break;
		}
	}

	/**
	 * 分享成功：房租（from "rent"）和招聘（from "resume"）的分享在工作线程里报给服务器
	 */
	public static void shareSuccess(Context context, final ShareModel shareModel) {
		final String user_id = UserInfoUtils.getUserInfo(context, "user_id");
		new Thread(new Runnable() {

			@Override
			public void run() {
				if ("rent".equals(shareModel.getFrom())) {
					RentDataManager.addRentShare(user_id, shareModel.getKeyID());
				} else if ("resume".equals(shareModel.getFrom())) {
					WorkDataManager.shareRecruit(shareModel.getKeyID(), user_id, shareModel.getSharePlatfomType());
				}
			}
		}).start();
	}
}
