/*
 * Handles sharing to WeChat chat and Moments through the WeChat open SDK. share() hands "miniApp"
 * requests to MiniProgramSharer. Otherwise it registers the app, checks WeChat's presence and
 * version, and fixes the target scene. It then builds one of four payloads: an image, plain text,
 * a "dcommand" clipboard command shown in a dialog instead of being sent, or a web page. Remote
 * images are fetched through ImageCache before sendMessage runs, while local ones are sent at
 * once. The scene, context, loading view and listeners live in fields that sendMessage and the
 * async callbacks read later.
 */
package com.didi.onekeyshare.platform;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.onekeyshare.AppKeyManager;
import cn.sharesdk.onekeyshare.R;

import com.didi.errorcode.ShareErrorCode;
import com.didi.onekeyshare.callback.listener.ShareCallback;
import com.didi.onekeyshare.callback.listener.ShareErrorCallback;
import com.didi.onekeyshare.callback.ShareCallbackRegistry;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.util.BitmapUtils;
import com.didi.onekeyshare.util.ImageCache;
import com.didi.onekeyshare.util.PngEncoder;
import com.didi.onekeyshare.util.PreferenceHelper;
import com.didi.onekeyshare.view.LoadingView2;
import com.didi.sdk.wechatbase.WechatCallbackHolder;
import com.didi.sdk.wechatshare.WxEntryHandler;
import com.didi.sdk.util.ToastHelper;
import com.didi.view.WXKouLingDialog;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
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

@ServiceInfo
public class WeChatShare implements ShareHandler {
    private IWXAPI wxApi;
    private Context context;
    private LoadingView2 loadingView;
    /**
     * Fallback app id used when AppKeyManager has no key for the chat platform; MiniProgramSharer
     * reads it too.
     */
    public static String appId = "YOUR_WECHAT_APP_ID";
    /**
     * Set per call from info.platform; a platform other than chat or Moments leaves the value from
     * an earlier call, or the field default.
     */
    private int scene;
    private SharePlatform platform;
    private ShareCallback callback;
    private ShareErrorCallback resultCallback;

    @Override
    public void share(Context context, OneKeyShareInfo info, ShareCallback callback) {
        WechatCallbackHolder.setCallback(new WxEntryHandler());

        // Delegation happens before any field here is set, so a mini program share leaves this
        // instance's state untouched.
        if (!TextUtils.isEmpty(info.type) && "miniApp".equals(info.type)) {
            MiniProgramSharer instance = new MiniProgramSharer();
            instance.share(context, info, callback);
            return;
        }

        platform = info.platform;
        this.callback = callback;
        if (callback instanceof ShareErrorCallback) {
            resultCallback = (ShareErrorCallback) callback;
        }
        this.context = context;
        if (loadingView == null) {
            loadingView = new LoadingView2();
        }
        String appId = AppKeyManager.getManager().getKey(context, SharePlatform.WXCHAT_PLATFORM);
        if (TextUtils.isEmpty(appId)) {
            appId = WeChatShare.appId;
        }
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, appId, false);
        }
        wxApi.registerApp(appId);

        if (!isWxInstalled()) {
            ToastHelper.showError(context, context.getString(R.string.tip_weixin_not_install));
            notifyFailure(ShareErrorCode.WX_NOT_INSTALLED);
            return;
        }

        if (!isWxVersionSupported()) {
            ToastHelper.showInfo(context, context.getString(R.string.tip_weixin_low_version));
            notifyFailure(ShareErrorCode.WX_VERSION_TOO_LOW);
            return;
        }

        if (info.platform == SharePlatform.WXCHAT_PLATFORM) {
            scene = SendMessageToWX.Req.WXSceneSession;
        } else if (info.platform == SharePlatform.WXMOMENTS_PLATFORM) {
            scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        // Tells the response handler which platform this request belongs to before it is sent.
        WxEntryHandler.setPlatform(platform);

        WXMediaMessage msg = new WXMediaMessage();
        // A missing url, or a "dcommand" type, selects the image or text path; otherwise the
        // message is a web page even if image fields are set.
        if (TextUtils.isEmpty(info.url) || "dcommand".equals(info.type)) {
            // "dcommand" is excluded here so that a command with an image still goes to the text
            // branch.
            if ((!TextUtils.isEmpty(info.imageUrl)
                    || !TextUtils.isEmpty(info.imagePath)
                    || info.imageData != null)
                    && !"dcommand".equals(info.type)) {
                WXImageObject imageObject = new WXImageObject();
                msg.mediaObject = imageObject;
                // A remote URL takes priority over local data; that path sends asynchronously from
                // attachRemoteImage.
                if (!TextUtils.isEmpty(info.imageUrl)) { // remote url
                    msg.title = info.title;
                    msg.description = info.content;
                    attachRemoteImage(msg, info.imageUrl);
                } else if (!TextUtils.isEmpty(info.imagePath)
                        || info.imageData != null) {  // local path or bitmap
                    if (!TextUtils.isEmpty(info.imagePath)) {
                        imageObject.imagePath = toShareableImagePath(context, info.imagePath);
                    } else if (info.imageData != null) {
                        // Bitmap data is PNG-encoded into the object's byte payload, whereas a
                        // local path is passed as a path or URI.
                        imageObject.imageData = PngEncoder.encodePng(info.imageData, true);
                    }
                    msg.title = info.title;
                    msg.description = info.content;
                    sendMessage(msg);
                }
            } else {
                if (!TextUtils.isEmpty(info.content)) {
                    WXTextObject textObject = new WXTextObject();
                    textObject.text = info.content;
                    msg.description = info.content;
                    msg.mediaObject = textObject;
                    // A command is not sent to WeChat. It is copied to the clipboard and stored in
                    // preferences under "dcommand_store". A dialog then offers to open WeChat so
                    // the user can paste it, and an analytics event records the content. No
                    // listener is registered in the callback registry on this path.
                    if ("dcommand".equals(info.type)) {
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("dcommand", textObject.text);
                        cmb.setPrimaryClip(clip);

                        PreferenceHelper.getInstance(context).putString("dcommand_store", textObject.text);
                        WXKouLingDialog wxKouLingDialog = new WXKouLingDialog();
                        wxKouLingDialog.setOnConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PackageManager packageManager = context.getPackageManager();
                                // getLaunchIntentForPackage returns null when no launchable WeChat
                                // is present, which shows the not-installed tip instead.
                                Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                                if (intent != null) {
                                    context.startActivity(intent);
                                } else {
                                    ToastHelper.show(context, ToastHelper.IconType.INFO, context.getString(sdk.didi.com.sharewx.R.string.tip_weixin_not_install), Toast.LENGTH_SHORT);
                                }
                            }
                        });
                        // The context must be a FragmentActivity here; any other Context fails the
                        // cast.
                        wxKouLingDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "kouling_dialog");
                        wxKouLingDialog.setCommandText(textObject.text);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("content", textObject.text);
                        Omega.trackEvent("wyc_dpassword_popup_sw", map);
                    } else {
                        sendMessage(msg);
                    }
                } else {
                    // With no image and no content there is nothing to send, so the caller gets
                    // EMPTY_CONTENT.
                    notifyFailure(ShareErrorCode.EMPTY_CONTENT);
                }
            }

        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = info.url;
            msg.title = info.title;
            msg.description = info.content;
            msg.mediaObject = webpage;
            // For web pages, a remote image becomes the thumbnail. If there is no image at all,
            // the page is sent without a thumbnail.
            if (!TextUtils.isEmpty(info.imageUrl)) {
                attachRemoteImage(msg, info.imageUrl);
            } else if (!TextUtils.isEmpty(info.imagePath) || info.imageData != null) {
                Bitmap thumb = null;
                if (!TextUtils.isEmpty(info.imagePath)) {
                    // A local file is scaled to fit 250 by 250 with CENTER scaling before becoming
                    // the thumbnail; bitmap data is used as given.
                    thumb = BitmapUtils.scaleBitmap(BitmapFactory.decodeFile(info.imagePath),
                            250.0F, 250.0F,
                            ImageView.ScaleType.CENTER, true);
                } else if (info.imageData != null) {
                    thumb = info.imageData;
                }
                msg.setThumbImage(thumb);
                msg.mediaObject = webpage;
                sendMessage(msg);
            } else {
                sendMessage(msg);
            }
        }

    }

    private void notifyFailure(int errorCode) {
        callback.onError(platform);
        ShareErrorCallback shareErrorCallback = resultCallback;
        if (shareErrorCallback != null) {
            shareErrorCallback.onErrorCode(platform, errorCode);
        }
    }

    @Override
    public boolean supports(String type) {
        // Matches the platform names of both chat and Moments, so one handler serves both and the
        // scene is decided later from info.platform.
        return SharePlatform.WXCHAT_PLATFORM.getPlatformName().equals(type) ||
                SharePlatform.WXMOMENTS_PLATFORM.getPlatformName().equals(type);
    }

    /**
     * The downloaded file is used according to the payload type: image objects get a shareable
     * path, and web pages get a 250 by 250 thumbnail. The message is then sent. On failure
     * IMAGE_DOWNLOAD_FAILED is reported; the loading view is dismissed in both cases.
     */
    private void attachRemoteImage(final WXMediaMessage container, String imageUrl) {
        loadingView.show(context);
        ImageCache.loadImage(context, imageUrl, new ImageCache.Callback() {
            @Override
            public void onSuccess(String url, String imagePath) {
                if (container.mediaObject instanceof WXImageObject) {
                    ((WXImageObject) container.mediaObject).imagePath = toShareableImagePath(context, imagePath);
                } else if (container.mediaObject instanceof WXWebpageObject) {
                    Bitmap thumb = BitmapUtils.scaleBitmap(BitmapFactory.decodeFile(imagePath),
                            250.0F, 250.0F, ImageView.ScaleType.CENTER, true);
                    container.setThumbImage(thumb);
                }
                sendMessage(container);
                loadingView.dismiss();
            }

            @Override
            public void onFailure() {
                notifyFailure(ShareErrorCode.IMAGE_DOWNLOAD_FAILED);
                loadingView.dismiss();
            }

        });
    }

    private void sendMessage(WXMediaMessage msg) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Every message type uses the "webpage" prefix; at 1234 ms since the epoch the transaction
        // would be "webpage1234".
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);
        ShareCallbackRegistry.getInstance().setCallback(callback);
    }

    protected static String buildTransaction(String type) {
        // A null type yields the bare millisecond count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public boolean isWxInstalled() {
        return wxApi.isWXAppInstalled();
    }

    protected boolean isWxVersionSupported() {
        return wxApi.getWXAppSupportAPI() >= 0x22000001;
    }

    // On Android 7+ with a WeChat that accepts content URIs, share the file through FileProvider
    public String toShareableImagePath(Context context, String path) {
        // A null or empty path returns early without touching FileProvider.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (supportsFileProvider() && isAndroid7OrAbove()) {
            // Android 7 and later reject raw file paths shared with other apps, so a FileProvider
            // content URI is built and WeChat is granted read access to it.
            Uri uri = FileProvider.getUriForFile(context, BitmapUtils.getFileProviderAuthority(context), new File(path));
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        } else {
            return path;
        }
    }

    public boolean supportsFileProvider() {
        // Compares the reported WeChat API level against the minimum at which a content URI is
        // used instead of a file path.
        return wxApi.getWXAppSupportAPI() >= 0x27000000;
    }

    public boolean isAndroid7OrAbove() {
        // Build.VERSION_CODES.N is API level 24.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
