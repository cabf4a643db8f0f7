/*
 * Shares to WeChat chat or Moments through the WeChat SDK. It chooses a web-page card, a
 * plain-text message or an image message, depending on which fields of OneKeyShareInfo are set. A
 * mini-program type is handed to a new WXMiniProgramPlatform before any state here is touched.
 * Images given by URL are downloaded behind a loading dialog, and the message is sent from the
 * download callback. Local paths become FileProvider URIs when both the client and the Android
 * version allow it. sendRequest uses the scene chosen in share and registers mCallback with
 * ShareCallbackBridge after each send.
 */
package com.didi.onekeyshare.wrapper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.sharesdk.onekeyshare.AppKeyManager;
import cn.sharesdk.onekeyshare.R;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.callback.ShareCallbackBridge;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.util.CarSharePreferences;
import com.didi.onekeyshare.util.DownloadImageUtil;
import com.didi.onekeyshare.util.ShareUtil;
import com.didi.onekeyshare.util.WeChatUtil;
import com.didi.onekeyshare.view.ProgressDialogUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.didi.sdk.wxapi.WXEntryHandler;
import com.didi.share.ErrorCode;
import com.didi.view.WXKouLingDialog;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.omega.sdk.Omega;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@ServiceProvider(IPlatform.class)
public class WechatPlatform implements IPlatform {

    private IWXAPI api;
    private Context context;
    private ICallback.IPlatformShareCallback mCallback;
    private ICallback.IPlatformShareCallback2 mCallback2;
    private SharePlatform mSharePlatform;
    /**
     * Set in share from the platform; it keeps its previous value, initially 0, when the platform
     * is neither chat nor Moments.
     */
    private int mScene;
    private static final int NET_IMAGE_LOAD_SUCCESS = 0;
    private static final int NET_IMAGE_LOAD_FAILED = 1;
    private ProgressDialogUtil mProgressDialogUtil;

    public static String APP_KEY = "YOUR_WECHAT_APP_ID";

    @Override
    public void share(Context context, OneKeyShareInfo oneKeyShareInfo, ICallback.IPlatformShareCallback callback) {
        WXEntryDispatcher.setEventHandler(new WXEntryHandler());
        // Mini-program shares return here, so none of the fields below are set for them.
        if (!TextUtils.isEmpty(oneKeyShareInfo.type) && WXMiniProgramPlatform.MiniProgreamConstant.MINI_PRO_TYPE.equals(oneKeyShareInfo.type)) {
            IPlatform platform  = new WXMiniProgramPlatform();
            platform.share(context, oneKeyShareInfo, callback);
            return;
        }
        mSharePlatform = oneKeyShareInfo.platform;
        mCallback = callback;
        if (callback instanceof ICallback.IPlatformShareCallback2) {
            mCallback2 = (ICallback.IPlatformShareCallback2)callback;
        }
        this.context = context;
        if (mProgressDialogUtil == null) {
            mProgressDialogUtil = new ProgressDialogUtil();
        }
        String appID = AppKeyManager.getManager().getKey(context, SharePlatform.WXCHAT_PLATFORM);
        if (TextUtils.isEmpty(appID)) {
            appID = APP_KEY;
        }
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, appID, false);
        }
        api.registerApp(appID);
        // Unlike the mini-program path, a client that is too old gets a warning toast rather than
        // an error toast.
        if (!isAppInstalled()) {
            ToastHelper.showLongError(context, context.getString(R.string.tip_weixin_not_install));
            onError(ErrorCode.ERR_UNINSTALL);
            return;
        }
        if (!isWXAppSupportAPI()) {
            ToastHelper.showLongWaring(context, context.getString(R.string.tip_weixin_low_version));
            onError(ErrorCode.ERR_UNSUPPORT);
            return;
        }
        if (oneKeyShareInfo.platform == SharePlatform.WXCHAT_PLATFORM) {
            mScene = SendMessageToWX.Req.WXSceneSession;
        } else if (oneKeyShareInfo.platform == SharePlatform.WXMOMENTS_PLATFORM) {
            mScene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // Stores the platform on WXEntryHandler before any message is sent.
        WXEntryHandler.setPlatform(mSharePlatform);
        WXMediaMessage msg = new WXMediaMessage();
        // A non-empty url makes a web-page card unless the type is "dcommand". Example: url empty,
        // imagePath set, type null fails this test and the text test, so it reaches the image
        // branch.
        if (!TextUtils.isEmpty(oneKeyShareInfo.url) && !"dcommand".equals(oneKeyShareInfo.type)) {
            WXWebpageObject textObj = new WXWebpageObject();
            textObj.webpageUrl = oneKeyShareInfo.url;
            msg.title = oneKeyShareInfo.title;
            msg.description = oneKeyShareInfo.content;
            msg.mediaObject = textObj;
            // If there is a URL but no image of any kind, the web page card is sent without a
            // thumbnail.
            if (!TextUtils.isEmpty(oneKeyShareInfo.imageUrl)) {
                // imageUrl takes priority over imagePath and imageData for the thumbnail. In that
                // case sending happens later, in asynShare's success callback.
                asynShare(msg, oneKeyShareInfo.imageUrl);
            } else if (!TextUtils.isEmpty(oneKeyShareInfo.imagePath) || oneKeyShareInfo.imageData != null) {
                if (!TextUtils.isEmpty(oneKeyShareInfo.imagePath)) {
                    Bitmap localIcon = BitmapFactory.decodeFile(oneKeyShareInfo.imagePath);
                    // The local image is scaled to 250x250 with CENTER before it becomes the
                    // thumbnail.
                    localIcon = ShareUtil.scale(localIcon, 250, 250, ImageView.ScaleType.CENTER, true);
                    msg.setThumbImage(localIcon);
                } else if (oneKeyShareInfo.imageData != null) {
                    msg.setThumbImage(oneKeyShareInfo.imageData);
                }
                msg.mediaObject = textObj;
                sendRequest(msg);
            } else {
                sendRequest(msg);
            }
        } else if ((TextUtils.isEmpty(oneKeyShareInfo.imageUrl) && TextUtils.isEmpty(oneKeyShareInfo.imagePath) && oneKeyShareInfo.imageData == null)
                || "dcommand".equals(oneKeyShareInfo.type)) {
            // Empty content reports ERROR_PARAMS and nothing is sent.
            if (!TextUtils.isEmpty(oneKeyShareInfo.content)) {
                WXTextObject textObj = new WXTextObject();
                textObj.text = oneKeyShareInfo.content;
                msg.description = oneKeyShareInfo.content;
                msg.mediaObject = textObj;

                // For "dcommand" the text never goes through the SDK. It is copied to the
                // clipboard and saved under "dcommand_store". It is then shown in a
                // WXKouLingDialog whose button only launches WeChat.
                if ("dcommand".equals(oneKeyShareInfo.type)) {
                    ClipboardManager clipManage = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("dcommand", textObj.text);
                    clipManage.setPrimaryClip(clipData);
                    CarSharePreferences.getInstance(context).setStringValue("dcommand_store", textObj.text);
                    WXKouLingDialog kouLingDialog = new WXKouLingDialog();
                    kouLingDialog.setShareClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = context.getPackageManager()
                                    .getLaunchIntentForPackage("com.tencent.mm");
                            if (intent != null) {
                                context.startActivity(intent);
                            } else {
                                ToastHelper.show(context, ToastHelper.IconType.INFO,
                                        context.getString(sdk.didi.com.sharewx.R.string.tip_weixin_not_install), 0);
                            }
                        }
                    });
                    // This casts context to FragmentActivity, so this path needs an activity
                    // context; any other Context throws ClassCastException.
                    FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
                    kouLingDialog.show(fragmentManager, "kouling_dialog");
                    kouLingDialog.setContentText(textObj.text);
                    Map<String, Object> map = new HashMap<>();
                    map.put("content", textObj.text);
                    // Records an analytics event carrying the shared text when the dialog is
                    // shown.
                    Omega.trackEvent("wyc_dpassword_popup_sw", map);
                } else {
                    sendRequest(msg);
                }
            } else {
                onError(ErrorCode.ERROR_PARAMS);
            }
        } else {
            // Reached only with an empty url, a type other than "dcommand", and at least one image
            // source.
            WXImageObject imageObj = new WXImageObject();
            msg.mediaObject = imageObj;
            // Priority order is imageUrl, then imagePath, then imageData.
            if (!TextUtils.isEmpty(oneKeyShareInfo.imageUrl)) {
                msg.title = oneKeyShareInfo.title;
                msg.description = oneKeyShareInfo.content;
                asynShare(msg, oneKeyShareInfo.imageUrl);
            } else if (!TextUtils.isEmpty(oneKeyShareInfo.imagePath) || oneKeyShareInfo.imageData != null) {
                if (!TextUtils.isEmpty(oneKeyShareInfo.imagePath)) {
                    // A local file is passed as a path or content URI rather than as bytes; only
                    // the in-memory bitmap is encoded to bytes.
                    imageObj.imagePath = getFileUri(context, oneKeyShareInfo.imagePath);
                } else if (oneKeyShareInfo.imageData != null) {
                    imageObj.imageData = WeChatUtil.bmpToByteArray(oneKeyShareInfo.imageData, true);
                }
                msg.title = oneKeyShareInfo.title;
                msg.description = oneKeyShareInfo.content;
                sendRequest(msg);
            }
        }
    }

    private void onError(int errCode) {
        // The basic callback always hears of the error; the numeric code reaches only the extended
        // callback.
        mCallback.onError(mSharePlatform);
        if (mCallback2 != null) {
            mCallback2.onError(mSharePlatform, errCode);
        }
    }

    @Override
    public boolean matchPlatform(String platform) {
        // Claims both the chat and the Moments platform names; mini-program shares arrive through
        // share instead.
        return SharePlatform.WXCHAT_PLATFORM.platformName().equals(platform) ||
                SharePlatform.WXMOMENTS_PLATFORM.platformName().equals(platform);
    }

    /**
     * Shows the loading dialog and downloads url. It then completes the message according to its
     * media object, and sends it from the callback.
     */
    private void asynShare(final WXMediaMessage wxMediaMessage, final String url) {
        mProgressDialogUtil.showDialogLoading(context);
        DownloadImageUtil.downloadImage(context, url, new DownloadImageUtil.DownLoadImageCallback() {
            @Override
            public void onSuccess(String url, String path) {
                WXMediaMessage.IMediaObject imgObj = wxMediaMessage.mediaObject;
                // An image object takes the downloaded file's path or URI; a web-page card takes a
                // 250x250 thumbnail made from it instead.
                if(imgObj instanceof WXImageObject) {
                    WXImageObject imageObj = (WXImageObject)imgObj;
                    imageObj.imagePath = getFileUri(context, path);
                } else if (imgObj instanceof WXWebpageObject){
                    Bitmap localIcon = BitmapFactory.decodeFile(path);
                    localIcon = ShareUtil.scale(localIcon, 250, 250, ImageView.ScaleType.CENTER, true);
                    wxMediaMessage.setThumbImage(localIcon);
                }
                sendRequest(wxMediaMessage);
                mProgressDialogUtil.dismissDialog();
            }

            @Override
            public void onFail() {
                // A failed download reports DOWNLOAD_FAIL and closes the dialog without sending.
                onError(ErrorCode.DOWNLOAD_FAIL);
                mProgressDialogUtil.dismissDialog();
            }
        });
    }


    private void sendRequest(WXMediaMessage audit){
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Every message type is tagged "webpage" followed by the current time in milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = audit;
        req.scene = mScene;
        api.sendReq(req);
        // Registered after sendReq returns, so the bridge holds mCallback to receive WeChat's
        // later result.
        ShareCallbackBridge.getInstance().setPlatformListener(mCallback);
    }
    protected static String buildTransaction(final String type) {
        // A null type gives only the millisecond digits; otherwise the type is put in front of
        // them.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public boolean isAppInstalled() {
        return api.isWXAppInstalled();
    }

    protected boolean isWXAppSupportAPI() {
        // Fixed minimum client API level; a lower value makes share report ERR_UNSUPPORT.
        return api.getWXAppSupportAPI() >= 570425345;
    }

    /**
     * Returns "" for an empty path. With a new enough client on Android N or later, it builds a
     * FileProvider content URI and grants WeChat read access to it. Otherwise the raw path is
     * returned unchanged.
     */
    public String getFileUri(Context context, String path) {
        if (TextUtils.isEmpty(path)) return "";
        if (checkFileProviderVersionValid() && checkAndroidNotBelowN()) {
            String authority = ShareUtil.getFileProviderAuthority(context);
            Uri contentUri = FileProvider.getUriForFile(context, authority, new File(path));
            // WeChat opens the URI from its own process, so read permission must be granted before
            // the request is sent.
            context.grantUriPermission("com.tencent.mm", contentUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return contentUri.toString();
        } else {
            return path;
        }
    }

    /**
     * 微信客户端是否支持 FileProvider 方式的文件路径
     */
    public boolean checkFileProviderVersionValid() {
        return api.getWXAppSupportAPI() >= 0x27000D00;
    }

    /**
     * 是否处于android N及以上
     */
    public boolean checkAndroidNotBelowN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
