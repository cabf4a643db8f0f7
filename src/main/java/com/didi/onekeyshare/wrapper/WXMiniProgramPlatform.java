/*
 * Shares a WeChat mini-program card to a single chat through the WeChat SDK. share reads the
 * configured app ID and creates the API object once per instance. It stops with a toast and an
 * error callback if WeChat is missing or too old. Otherwise it picks a thumbnail from the
 * in-memory bitmap, then the local image file, then the image URL. A URL thumbnail is fetched on a
 * pool thread and handed back to the main thread before shareMiniProgram builds and sends the
 * request. The callback fields set in share are read later by onError and shareMiniProgram, so
 * share must run before either of them.
 */
package com.didi.onekeyshare.wrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.onekeyshare.AppKeyManager;
import cn.sharesdk.onekeyshare.R;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.callback.ShareCallbackBridge;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.view.ProgressDialogUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.didi.sdk.wxapi.WXEntryHandler;
import com.didi.share.ErrorCode;
import com.didi.util.BitmapUtil;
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
import java.util.concurrent.Executor;

public class WXMiniProgramPlatform implements IPlatform {
    /**
     * Created on the first share call and reused afterwards; each share still calls registerApp
     * again.
     */
    private IWXAPI api;
    private Context context;
    private ICallback.IPlatformShareCallback mCallback;
    /**
     * Set only when the callback also implements the extended interface that can receive an error
     * code.
     */
    private ICallback.IPlatformShareCallback2 mCallback2;
    private SharePlatform mSharePlatform;
    private ProgressDialogUtil mProgressDialogUtil;

    @Override
    public void share(Context context, final OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback callback) {
        // Replaces the dispatcher's event handler with a new WXEntryHandler on every share call.
        WXEntryDispatcher.setEventHandler(new WXEntryHandler());
        mSharePlatform = shareInfo.platform;
        mCallback = callback;
        if (callback instanceof ICallback.IPlatformShareCallback2) {
            mCallback2 = (ICallback.IPlatformShareCallback2) callback;
        }
        this.context = context;
        // The mini program uses the key stored for the WeChat chat platform; an empty key falls
        // back to WechatPlatform.APP_KEY.
        String appID = AppKeyManager.getManager().getKey(context, SharePlatform.WXCHAT_PLATFORM);
        if (TextUtils.isEmpty(appID)) {
            appID = WechatPlatform.APP_KEY;
        }
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, appID, false);
        }
        api.registerApp(appID);
        // The checks run in order: not installed reports ERR_UNINSTALL, otherwise a client that is
        // too old reports ERR_UNSUPPORT. Either case returns before any thumbnail work starts.
        if (!isAppInstalled()) {
            ToastHelper.showLongError(context, context.getString(R.string.tip_weixin_not_install));
            onError(ErrorCode.ERR_UNINSTALL);
            return;
        }
        if (!isWXAppSupportAPI()) {
            ToastHelper.showLongError(context, context.getString(R.string.tip_weixin_low_version));
            onError(ErrorCode.ERR_UNSUPPORT);
            return;
        }
        // imageData wins even when imagePath or imageUrl are also set. With no usable image
        // source, the method returns without sending anything.
        if (shareInfo.imageData != null) {
            byte[] thumbData = BitmapUtil.compressionBitmap(shareInfo.imageData, false);
            shareMiniProgram(shareInfo, thumbData);
        } else if (!TextUtils.isEmpty(shareInfo.imagePath)) {
            File picFile = new File(shareInfo.imagePath);
            // decodeFile returns null for a missing or undecodable file, which moves control to
            // the imageUrl branch.
            Bitmap bmp = BitmapFactory.decodeFile(picFile.getAbsolutePath());
            if (bmp != null) {
                byte[]  thumbData =BitmapUtil.compressionBitmap(bmp, false);
                shareMiniProgram(shareInfo, thumbData);
            } else if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                downloadIconAndShare(shareInfo);
            }
        } else if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
            downloadIconAndShare(shareInfo);
        }
    }

    /**
     * The basic callback always hears of the error; the numeric code reaches only the extended
     * callback. mCallback is assigned in share, so this is valid only once share has begun.
     */
    private void onError(int errCode) {
        mCallback.onError(mSharePlatform);
        if (mCallback2 != null) {
            mCallback2.onError(mSharePlatform, errCode);
        }
    }

    @Override
    public boolean matchPlatform(String platform) {
        // Returns false for every platform name; WechatPlatform constructs this class directly
        // when the share type equals MINI_PRO_TYPE.
        return false;
    }

    public boolean isAppInstalled() {
        return api.isWXAppInstalled();
    }

    protected boolean isWXAppSupportAPI() {
        // Compares the client's reported API level against a fixed minimum. A lower value makes
        // share stop with ERR_UNSUPPORT.
        return api.getWXAppSupportAPI() >= 620756993;
    }


    /**
     * Shows the loading dialog on the calling thread and reads the whole image on AsyncTask's
     * shared pool. It then posts the compressed bytes to the UI thread, which dismisses the dialog
     * and sends the share.
     */
    private void downloadIconAndShare(final OneKeyShareInfo shareInfo) {
        if (mProgressDialogUtil == null){
            mProgressDialogUtil = new ProgressDialogUtil();
        }
        mProgressDialogUtil.showDialogLoading(context);
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
                byte[] inputBuffer = null;
                try {
                    URL url = new URL(shareInfo.imageUrl);
                    InputStream is = url.openStream();
                    DataInputStream dis = new DataInputStream(is);
                    byte[] buffer = new byte[1024];
                    int length;
                    // Appends chunks of up to 1024 bytes until read returns no more bytes.
                    while ((length = dis.read(buffer)) > 0) {
                        outBuffer.write(buffer, 0, length);
                    }
                    // Compression also runs on the worker thread; any exception above leaves
                    // inputBuffer null.
                    inputBuffer = BitmapUtil.compressionByte(outBuffer.toByteArray(), false);
                } catch (MalformedURLException mue) {
                    Log.e("SYNC getUpdate", "malformed url error", mue);
                } catch (IOException ioe) {
                    Log.e("SYNC getUpdate", "io error", ioe);
                } catch (SecurityException se) {
                    Log.e("SYNC getUpdate", "security error", se);
                }
                // Copied to a final local so the posted Runnable can capture it.
                final byte[] finalInputBuffer = inputBuffer;
                // Dialog dismissal and sendReq run on the UI thread, not on the pool thread.
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialogUtil.dismissDialog();
                        if (finalInputBuffer != null){
                            shareMiniProgram(shareInfo, finalInputBuffer);
                        }
                    }
                });
            }
        });
    }


    /**
     * Builds a mini-program object from shareInfo.extra and sends it with thumbDatas as the card
     * thumbnail, unchanged.
     */
    private void shareMiniProgram(OneKeyShareInfo shareInfo, byte[] thumbDatas){
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = shareInfo.url; // 兼容低版本的网页链接

        // Without an extra map, the object carries only webpageUrl and leaves the mini-program id
        // and path unset.
        if (shareInfo.extra != null) {
            miniProgramObj.userName = shareInfo.extra.get(MiniProgreamConstant.MINI_PRO_APP_ID);// 小程序原始id
            miniProgramObj.path = shareInfo.extra.get(MiniProgreamConstant.MINI_PRO_PATH);// 小程序页面路径
            String withShareTicket = shareInfo.extra.get(MiniProgreamConstant.MINI_WITHSHARETICKET);
            // Only the exact string "1" turns on withShareTicket; any other value, or none, leaves
            // the library default.
            if ("1".equals(withShareTicket)){
                miniProgramObj.withShareTicket = true;
            }
            String miniprogramType = shareInfo.extra.get(MiniProgreamConstant.MINI_PRO_RELEASE_TYPE);//小程序类型
            // Any value other than "0", "1" or "2" matches no case and leaves miniprogramType at
            // its default.
            if (miniprogramType != null){
                switch (miniprogramType){
                    case "0":
                        miniProgramObj.miniprogramType = 0;// 正式版
                        break;
                    case "1":
                        miniProgramObj.miniprogramType = 1;// 开发版
                        break;
                    case "2":
                        miniProgramObj.miniprogramType = 2;// 体验版
                        break;
                }

            }

        }
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = shareInfo.title;
        msg.description = shareInfo.content;
        msg.thumbData = thumbDatas;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // An empty transaction string is sent, whereas WechatPlatform builds a time-based one.
        req.transaction = "";
        // The scene is always a chat session, whatever shareInfo.platform holds.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.message = msg;
        api.sendReq(req);

        // Registered after sendReq returns, so the bridge holds mCallback to receive WeChat's
        // later result.
        ShareCallbackBridge.getInstance().setPlatformListener(mCallback);

    }


    /**
     * Keys read from OneKeyShareInfo.extra, plus MINI_PRO_TYPE, the type value WechatPlatform
     * checks to route a share here.
     */
    public interface MiniProgreamConstant {

        public String  MINI_PRO_TYPE ="miniApp";
        public String  MINI_PRO_APP_ID ="appId";
        public String  MINI_PRO_PATH ="path";
        public String  MINI_PRO_RELEASE_TYPE ="miniprogramType";
        public String  MINI_WITHSHARETICKET = "withShareTicket";

    }

}
