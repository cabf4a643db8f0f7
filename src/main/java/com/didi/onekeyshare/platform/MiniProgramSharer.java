/*
 * Shares a WeChat mini program card into a chat session through the WeChat open SDK. share() first
 * registers the response handler and the SDK app, then checks that WeChat is installed and new
 * enough. It then picks a cover thumbnail from in-memory bitmap data, a local file or a remote
 * URL, in that order. The remote case downloads on a background pool and hops back to the main
 * thread before sending. The listener and its error-code extension are kept in fields so failures
 * and later WeChat responses reach the same caller.
 */
package com.didi.onekeyshare.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.onekeyshare.AppKeyManager;
import cn.sharesdk.onekeyshare.R;

import com.didi.errorcode.ShareErrorCode;
import com.didi.onekeyshare.callback.listener.ShareCallback;
import com.didi.onekeyshare.callback.listener.ShareErrorCallback;
import com.didi.onekeyshare.callback.ShareCallbackRegistry;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.view.LoadingView2;
import com.didi.sdk.wechatbase.WechatCallbackHolder;
import com.didi.sdk.wechatshare.WxEntryHandler;
import com.didi.sdk.util.HandlerUtils;
import com.didi.sdk.util.ToastHelper;
import com.didi.util.ThumbUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class MiniProgramSharer implements ShareHandler {
    /**
     * Created lazily on the first share() and reused by later calls on the same instance, so the
     * app id from the first call sticks.
     */
    private IWXAPI wxApi;
    private Context context;
    private LoadingView2 loadingView;
    private SharePlatform platform;
    private ShareCallback callback;
    /**
     * Only set when the listener passed to share() also implements ShareErrorCallback; otherwise
     * it stays null and only onError is reported.
     */
    private ShareErrorCallback resultCallback;

    @Override
    public boolean supports(String type) {
        // Returns false for every type, so a lookup by type never selects this handler; in the
        // shown code it is reached through WeChatShare when info.type is "miniApp".
        return false;
    }

    @Override
    public void share(Context context, final OneKeyShareInfo info, ShareCallback callback) {
        // Installs the entry handler before anything is sent, so WeChat's reply to this request
        // has somewhere to go.
        WechatCallbackHolder.setCallback(new WxEntryHandler());
        platform = info.platform;
        this.callback = callback;
        if (callback instanceof ShareErrorCallback) {
            resultCallback = (ShareErrorCallback) callback;
        }
        this.context = context;


        // A key configured for the chat platform wins; an empty or missing one falls back to the
        // static default held by WeChatShare.
        String appId = AppKeyManager.getManager().getKey(context, SharePlatform.WXCHAT_PLATFORM);
        if (TextUtils.isEmpty(appId)) {
            appId = WeChatShare.appId;
        }
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, appId, false);
        }

        // Registration must precede the install and version checks and sendReq, which all go
        // through this API object.
        wxApi.registerApp(appId);

        if (!isWxInstalled()) {
            ToastHelper.showError(context, context.getString(R.string.tip_weixin_not_install));
            notifyFailure(ShareErrorCode.WX_NOT_INSTALLED);
            return;
        }

        if (!isWxVersionSupported()) {
            ToastHelper.showError(context, context.getString(R.string.tip_weixin_low_version));
            notifyFailure(ShareErrorCode.WX_VERSION_TOO_LOW);
            return;
        }

        // Thumbnail priority is imageData, then imagePath, then imageUrl. If the file at imagePath
        // cannot be decoded, imageUrl is tried instead. With none of the three present, no request
        // is sent.
        if (info.imageData != null) {
            sendMiniProgram(info, ThumbUtil.bitmapToBytes(info.imageData, false));
        } else if (!TextUtils.isEmpty(info.imagePath)) {
            File file = new File(info.imagePath);
            // decodeFile returns null for a missing or undecodable file, which drops through to
            // the remote URL branch.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                sendMiniProgram(info, ThumbUtil.bitmapToBytes(bitmap, false));
            } else if (!TextUtils.isEmpty(info.imageUrl)) {
                shareWithRemoteThumb(info);
            }
        } else if (!TextUtils.isEmpty(info.imageUrl)) {
            shareWithRemoteThumb(info);
        }
    }

    /**
     * onError is always called; the error code goes only to listeners that also implement
     * ShareErrorCallback.
     */
    private void notifyFailure(int errorCode) {
        callback.onError(platform);
        ShareErrorCallback shareErrorCallback = resultCallback;
        if (shareErrorCallback != null) {
            shareErrorCallback.onErrorCode(platform, errorCode);
        }
    }


    public boolean isWxInstalled() {
        return wxApi.isWXAppInstalled();
    }

    protected boolean isWxVersionSupported() {
        // Compares the API level reported by the installed WeChat against a fixed minimum; this
        // minimum is higher than the one WeChatShare uses for ordinary messages.
        return wxApi.getWXAppSupportAPI() >= 0x25000001;
    }

    /**
     * Shows a loading view, downloads the image off the main thread, then dismisses the view and
     * sends on the main thread, because the view and the SDK call are touched there.
     */
    private void shareWithRemoteThumb(final OneKeyShareInfo info) {
        if (loadingView == null) {
            loadingView = new LoadingView2();
        }
        loadingView.show(context);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                byte[] thumb;
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                try {
                    URL url = new URL(info.imageUrl);
                    InputStream input = url.openStream();
                    DataInputStream _in = new DataInputStream(input);
                    int readed;
                    byte[] buffer = new byte[1024];
                    // Copies the stream in 1024-byte chunks until read returns -1 at end of
                    // stream.
                    while ((readed = _in.read(buffer)) > 0) {
                        bo.write(buffer, 0, readed);
                    }
                    // The raw download is compressed before use as thumbData.
                    thumb = ThumbUtil.compressBytes(bo.toByteArray(), false);
                } catch (MalformedURLException e1) {
                    Log.e("SYNC getUpdate", "malformed url error", e1);
                    thumb = null;
                } catch (IOException e) {
                    Log.e("SYNC getUpdate", "io error", e);
                    thumb = null;
                } catch (SecurityException e) {
                    Log.e("SYNC getUpdate", "security error", e);
                    thumb = null;
                }

                // The result is copied into a final local so the main-thread Runnable can capture
                // it.
                final byte[] thumbData = thumb;
                HandlerUtils.postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.dismiss();
                        if (thumbData != null) {
                            sendMiniProgram(info, thumbData);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the mini program object from info.url and the optional extra map, wraps it with
     * title, description and thumbnail, and sends it to a chat session.
     */
    private void sendMiniProgram(OneKeyShareInfo info, byte[] thumb) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = info.url;
        if (info.extra != null) {
            miniProgramObj.userName = info.extra.get("appId"); // 此处放小程序开发者需要在公众平台查询的原始id
            miniProgramObj.path = info.extra.get("path");// 此处放小程序路径
            // Only the exact string "1" turns the share ticket on; any other value or absence
            // leaves the SDK default.
            if ("1".equals(info.extra.get("withShareTicket"))) {
                miniProgramObj.withShareTicket = true;// 是否需要卡片消息
            }
            String miniprogramType = info.extra.get("miniprogramType");
            if (miniprogramType != null) {
                // Only "0", "1" and "2" are mapped; any other string leaves miniprogramType at the
                // SDK default.
                switch (miniprogramType) {
                    case "0":
                        miniProgramObj.miniprogramType = 0;
                        break;
                    case "1":
                        miniProgramObj.miniprogramType = 1;
                        break;
                    case "2":
                        miniProgramObj.miniprogramType = 2;
                        break;
                }
            }
        }


        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = info.title;// 小程序消息title
        msg.description = info.content;// 小程序消息desc
        msg.thumbData = thumb;// 小程序消息封面图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "";
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话
        req.message = msg;
        wxApi.sendReq(req);
        // Stores the listener in the shared registry after sending, so the asynchronous WeChat
        // response can be routed back to it.
        ShareCallbackRegistry.getInstance().setCallback(callback);
    }
}
