package com.albetia.hxhk.model.msg;

import android.os.Bundle;
import android.text.TextUtils;

import com.albetia.hxhk.model.base.HHBaseReq;
import com.albetia.hxhk.model.base.HHBaseResq;

/**
 * 分享到汉信
 */
public final class SendMessageToHX {

	public static class Req extends HHBaseReq {
		/** 0 分享给好友，1 分享到汉信圈 */
		public int scene;
		public String title;
		public String description;
		public String webpageUrl;
		public String imageUrl;

		@Override
		public boolean checkArgs() {
			return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(webpageUrl);
		}

		@Override
		public void toBundle(Bundle bundle) {
			bundle.putInt("command_type", 3);
			bundle.putInt("scene", scene);
			bundle.putString("title", title);
			bundle.putString("description", description);
			bundle.putString("webpage_url", webpageUrl);
			bundle.putString("image_url", imageUrl);
		}
	}

	public static class Resp extends HHBaseResq {

		public Resp(Bundle bundle) {
			super(bundle);
		}
	}
}
