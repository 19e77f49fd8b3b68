/*
 * Shares a ShareModel to one of three targets, QQ, Qzone or Sina Weibo, chosen by an integer type,
 * and reports the result with a toast. onCreate builds the Weibo and Tencent clients, so it must
 * run before share is called. QQ and Qzone results come back through onActivityResult, which hands
 * them to the Tencent client so it can call the anonymous IUiListener given in share. Weibo
 * results come back through onNewIntent, which routes them to onResponse. On success each path
 * calls CustomShareUtils.shareSuccess; for Weibo the model used is the one share stored in
 * baseShareModel.
 */
package com.albetia.baodian.han;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.albetia.baodian.han.constant.ConstantParam;
import com.albetia.baodian.han.imp.Shareable;
import com.albetia.baodian.han.model.ShareModel;
import com.albetia.baodian.han.utils.AccessTokenKeeper;
import com.albetia.baodian.han.utils.CustomShareUtils;
import com.albetia.utils.ui.BaseDataActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * 所有分享到新浪微博和QQ平台Activity的基类
 *
 */
public abstract class ShareBaseActivity extends BaseDataActivity implements Shareable, IWeiboHandler.Response {
    /**
     * Weibo share client, created in onCreate and used both to send share requests and to route
     * returned intents to onResponse.
     */
    private IWeiboShareAPI sinaApi;
    private Tencent qqApi;
    /**
     * Model of the last Weibo share, kept because the Weibo outcome arrives later in onResponse
     * rather than in a callback that could capture it; the QQ and Qzone branches never set it.
     */
    private ShareModel baseShareModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("ShareDebug", "创建Activity======" + context);
        sinaApi = WeiboShareSDK.createWeiboAPI(context, "YOUR_SINA_APP_KEY");
        qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        sinaApi.registerApp();
        // When the activity is recreated, the intent it was started with is passed to the SDK,
        // which calls onResponse on this activity if that intent holds a Weibo result.
        if (savedInstanceState != null) {
            sinaApi.handleWeiboResponse(getIntent(), this);
        }
        IntentFilter mIntentFiller = new IntentFilter();
        mIntentFiller.addAction("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY");
        mIntentFiller.addCategory(Intent.CATEGORY_DEFAULT);
    }

    @Override
    public void onResponse(BaseResponse response) {
        Log.i("ShareDebug", "新浪微博获取的数据======");
        // Code 0 shows success and records it only when a Weibo share has set baseShareModel; 1
        // shows a cancel toast and 2 a failure toast; any other code is ignored without a toast.
        switch (response.errCode) {
            case 0:
                showToast(R.string.share_su);
                if (baseShareModel != null) {
                    CustomShareUtils.shareSuccess(context, baseShareModel);
                }
                break;
            case 1:
                showToast(R.string.share_cancel);
                break;
            case 2:
                showToast(R.string.share_fa);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo app returns its result as a new intent to this activity, and handing it to the
        // SDK with this activity as handler ends in onResponse.
        sinaApi.handleWeiboResponse(intent, this);
    }

    /**
     * 分享到某个平台
     *
     * @param type 类型
     * @param shareModel 分享获取数据
     */
    @Override
    public void share(final int type, final ShareModel shareModel) {
        // Type 2 sends to QQ, 3 to Qzone and 5 to Weibo, and any other type does nothing;
        // shareModel must be non-null, since each of those branches reads from it.
        switch (type) {
            case 2:

                Bundle bundle = new Bundle();
                bundle.putInt("req_type", 1);
                bundle.putString("title", shareModel.getTitle());
                bundle.putString("summary", shareModel.getContent());
                bundle.putString("targetUrl", shareModel.getLinkUrl());
                // Without a bitmap the remote image URL is sent. With one, the bitmap is recycled
                // and cleared from the model, and the bundled logo file is sent instead, so the
                // caller's own bitmap is not shared in this branch.
                if (shareModel.getImageBitmap() == null) {
                    bundle.putString("imageUrl", shareModel.getImageUrl());
                } else {
                    if (!shareModel.getImageBitmap().isRecycled()) {
                        shareModel.getImageBitmap().recycle();
                        shareModel.setImageBitmap(null);
                    }
                    // The logo is cached at IMAGE_SAVE_CACHE plus "logo" and written only when the
                    // file is absent, as a quality-100 JPEG decoded from share_logo; later shares
                    // reuse the file as it stands.
                    String savePath = ConstantParam.IMAGE_SAVE_CACHE + "logo";
                    File saveFile = new File(savePath);
                    Log.i("ShareDebug", "图片=====" + saveFile.exists());
                    if (!saveFile.exists()) {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
                            FileOutputStream fos = new FileOutputStream(saveFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The local path is added whether or not the write above succeeded.
                    bundle.putString("imageLocalUrl", savePath);
                }
                bundle.putString("appName", context.getString(R.string.app_name));
                // shareToQQ opens the QQ share screen; the listener is called once
                // onActivityResult hands the result to the Tencent client, and onComplete reports
                // the shareModel captured from this call.
                qqApi.shareToQQ(ShareBaseActivity.this, bundle, new IUiListener() {
                    @Override
                    public void onError(UiError arg0) {
                        showToast(R.string.share_fa);
                    }

                    @Override
                    public void onComplete(Object arg0) {
                        Log.i("ShareDebug", "分享结束====" + arg0);
                        showToast(R.string.share_su);
                        CustomShareUtils.shareSuccess(context, shareModel);
                    }

                    @Override
                    public void onCancel() {
                        showToast(R.string.share_cancel);
                    }
                });
                break;
            case 3:
                Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", shareModel.getTitle());
                Log.i("ShareDebug", "开始分享到qq空间====title==" + shareModel.getTitle());
                params.putString("summary", shareModel.getContent());
                Log.i("ShareDebug", "开始分享到qq空间====Content==" + shareModel.getContent());
                params.putString("targetUrl", shareModel.getLinkUrl());
                Log.i("ShareDebug", "开始分享到qq空间====LinkUrl==" + shareModel.getLinkUrl());
                Log.i("ShareDebug", "开始分享到qq空间====bitmap==" + shareModel.getImageBitmap() + "====" + shareModel.getImageUrl());
                // Qzone takes image URLs as a list, so each case wraps a single entry: the remote
                // URL when there is no bitmap, otherwise the cached logo path.
                if (shareModel.getImageBitmap() == null) {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(shareModel.getImageUrl());
                    params.putStringArrayList("imageUrl", list);
                } else {
                    if (!shareModel.getImageBitmap().isRecycled()) {
                        shareModel.getImageBitmap().recycle();
                        shareModel.setImageBitmap(null);
                    }
                    String savePath = ConstantParam.IMAGE_SAVE_CACHE + "logo";
                    File saveFile = new File(savePath);
                    Log.i("ShareDebug", "图片=====" + saveFile.exists());
                    // Unlike the QQ branch, the logo path is added only after a successful write
                    // or when the file already exists; a failed write leaves the request with no
                    // imageUrl key.
                    if (!saveFile.exists()) {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
                            FileOutputStream fos = new FileOutputStream(saveFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                            ArrayList<String> list = new ArrayList<String>();
                            list.add(savePath);
                            params.putStringArrayList("imageUrl", list);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("ShareDebug", "获取bitmap失败=====" + e.getMessage());
                        }
                    } else {
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(savePath);
                        params.putStringArrayList("imageUrl", list);
                    }
                }
                params.putString("appName", context.getString(R.string.app_name));
                Log.i("ShareDebug", "开始分享到qq空间====" + qqApi);
                // Same flow as QQ: this listener runs once onActivityResult forwards the result to
                // the Tencent client.
                qqApi.shareToQzone(this, params, new IUiListener() {
                    @Override
                    public void onCancel() {
                        showToast(R.string.share_cancel);
                    }

                    @Override
                    public void onComplete(Object arg0) {
                        Log.i("ShareDebug", "分享结束====" + arg0);
                        showToast(R.string.share_su);
                        CustomShareUtils.shareSuccess(context, shareModel);
                    }

                    @Override
                    public void onError(UiError arg0) {
                        showToast(R.string.share_fa);
                    }
                });
                break;
            case 5:
                // Stored before sending because the Weibo outcome is reported later through
                // onResponse, which reads this field.
                baseShareModel = shareModel;
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
                Bitmap bitmap;
                // The image is scaled to 200 by 200 without filtering in every case. A model
                // bitmap is recycled and replaced by the bundled logo; otherwise the image is
                // downloaded from getImageUrl.
                if (shareModel.getImageBitmap() != null) {
                    if (!shareModel.getImageBitmap().isRecycled()) {
                        shareModel.getImageBitmap().recycle();
                        shareModel.setImageBitmap(null);
                    }
                    Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
                    bitmap = Bitmap.createScaledBitmap(tempBitmap, 200, 200, false);
                    tempBitmap.recycle();
                } else {
                    // Any failure here, such as a malformed URL, a network error, or a stream that
                    // decodes to null and makes createScaledBitmap throw, falls back to the scaled
                    // logo.
                    try {
                        URL url = new URL(shareModel.getImageUrl());
                        Bitmap tempBitmap = BitmapFactory.decodeStream(url.openStream());
                        bitmap = Bitmap.createScaledBitmap(tempBitmap, 200, 200, false);
                        tempBitmap.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("ShareDebug", "添加微信分享的bitmap错误====" + e.getMessage() + "===" + e.getClass());
                        Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
                        bitmap = Bitmap.createScaledBitmap(tempBitmap, 200, 200, false);
                        tempBitmap.recycle();
                    }
                }
                // The same scaled bitmap serves as the posted image and as the web page thumbnail,
                // and the title doubles as the post text and the page's default text.
                TextObject textObject = new TextObject();
                textObject.text = shareModel.getTitle();
                weiboMessage.textObject = textObject;
                ImageObject imageObject = new ImageObject();
                imageObject.setImageObject(bitmap);
                weiboMessage.imageObject = imageObject;
                WebpageObject mediaObject = new WebpageObject();
                // Each web page object gets a fresh GUID as its identifier, and the request gets a
                // transaction string from the current time in milliseconds.
                mediaObject.identify = Utility.generateGUID();
                mediaObject.title = shareModel.getTitle();
                mediaObject.description = shareModel.getContent();
                mediaObject.setThumbImage(bitmap);
                mediaObject.actionUrl = shareModel.getLinkUrl();
                mediaObject.defaultText = shareModel.getTitle();
                weiboMessage.mediaObject = mediaObject;
                SendMultiMessageToWeiboRequest multiMessageToWeiboRequest = new SendMultiMessageToWeiboRequest();
                multiMessageToWeiboRequest.transaction = String.valueOf(System.currentTimeMillis());
                multiMessageToWeiboRequest.multiMessage = weiboMessage;
                // 发送请求消息到微博，唤起微博分享界面
                if (sinaApi.isWeiboAppInstalled()) {
                    sinaApi.sendRequest(this, multiMessageToWeiboRequest);
                } else {
                    AuthInfo authInfo = new AuthInfo(context, "YOUR_SINA_APP_KEY",
                            "http://www.sample-vendor.example",
                            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                    Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(context.getApplicationContext());
                    String token = "";
                    if (accessToken != null) {
                        token = accessToken.getToken();
                    }
                    sinaApi.sendRequest(this, multiMessageToWeiboRequest,
                            authInfo, token, new WeiboAuthListener() {
                                @Override
                                public void onWeiboException(WeiboException arg0) {
                                }

                                @Override
                                public void onComplete(Bundle bundle) {
                                    Oauth2AccessToken newToken = Oauth2AccessToken
                                            .parseAccessToken(bundle);
                                    AccessTokenKeeper.writeAccessToken(
                                            context.getApplicationContext(),
                                            newToken);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the base class handles the result, it is passed to the Tencent client so the QQ
        // and Qzone listeners get called; the null check covers a client that onCreate has not yet
        // created.
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("ShareDebug", "返回activity的结果=====" + qqApi);
        if (qqApi != null) {
            qqApi.onActivityResult(requestCode, resultCode, data);
        }
    }
}
