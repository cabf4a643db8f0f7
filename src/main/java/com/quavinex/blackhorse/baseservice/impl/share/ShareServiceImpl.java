/*
 * Maps a ShareInfo onto the share library's OneKeyShareModel and passes it to ShareApi.show with
 * one of three types: image, miniApp (with an extra map carrying appId and path) or text. The
 * library's callbacks are passed on to the service's IPlatformShareCallback, dropping the platform
 * argument and reporting every error as ErrorCode.ERR_COMM. launchMiniProgram follows the same
 * path with a model fixed to WXCHAT_PLATFORM. attachContext stores nothing, so neither call needs
 * setup first.
 */
package com.quavinex.blackhorse.baseservice.impl.share;

import android.app.Activity;
import android.content.Context;

import cn.sharesdk.onekeyshare.OneKeyShareModel;
import cn.sharesdk.onekeyshare.ShareApi;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.share.ErrorCode;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.share.IPlatformShareCallback;
import com.quavinex.blackhorse.baseservice.share.ShareContent;
import com.quavinex.blackhorse.baseservice.share.ShareInfo;
import com.quavinex.blackhorse.baseservice.share.ShareService;

import java.util.HashMap;

@ServiceProvider(ShareService.class)
public class ShareServiceImpl implements ShareService {
    /**
     * Public, static and non-final, so any caller can reassign it; showShare reads it on each call
     * as the appId of mini-program shares.
     */
    public static String APP_MP_USER_NAME = "YOUR_MINI_PROGRAM_ID";

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void showShare(Activity activity, ShareInfo data, IPlatformShareCallback callback) {
        ShareContent shareContent = data.shareContent;
        OneKeyShareModel shareModel = new OneKeyShareModel(data.platform);

        shareModel.title = shareContent.title;
        shareModel.content = shareContent.content;
        shareModel.url = shareContent.url;
        shareModel.imgUrl = shareContent.icon;

        HashMap<String, String> extraMap = null;
        // isImage is checked before mpSupport, so an image share ignores the mini-program fields
        // and leaves extra null. Only an mpSupport of 1 selects miniApp; any other value, such as
        // 0 or 2, gives text.
        if (shareContent.isImage) {
            shareModel.type = "image";
        } else {
            if (shareContent.mpSupport == 1) {
                //小程序
                shareModel.type = "miniApp";
                // Overwrites the icon copied into imgUrl above.
                shareModel.imgUrl = shareContent.mpImage;
                extraMap = new HashMap<String, String>();
                //具体小程序id和path放进去
                extraMap.put("appId", APP_MP_USER_NAME);
                extraMap.put("path", shareContent.mpPath);
            } else {
                shareModel.type = "text";
            }
        }
        shareModel.extra = extraMap;
        ShareApi.show(activity, shareModel, new ICallback.IPlatformShareCallback() {
            @Override
            public void onComplete(SharePlatform platform) {
                callback.onComplete();
            }

            @Override
            public void onError(SharePlatform platform) {
                // Every library failure becomes the same common error code.
                callback.onError(ErrorCode.ERR_COMM);
            }

            @Override
            public void onCancel(SharePlatform platform) {
                callback.onCancel();
            }
        });
    }

    @Override
    public void launchMiniProgram(Activity activity, String originId, String path, final IPlatformShareCallback callback) {
        // Only type and extra are set, so title, content, url and imgUrl keep the model's
        // defaults.
        OneKeyShareModel shareModel = new OneKeyShareModel(SharePlatform.WXCHAT_PLATFORM.platformName());
        shareModel.type = "miniApp";
        HashMap<String, String> extraMap = new HashMap<String, String>();
        //具体小程序id和path放进去
        extraMap.put("appId", originId);
        extraMap.put("path", path);
        shareModel.extra = extraMap;
        ShareApi.show(activity, shareModel, new ICallback.IPlatformShareCallback() {
            @Override
            public void onComplete(SharePlatform platform) {
                callback.onComplete();
            }

            @Override
            public void onError(SharePlatform platform) {
                callback.onError(ErrorCode.ERR_COMM);
            }

            @Override
            public void onCancel(SharePlatform platform) {
                callback.onCancel();
            }
        });
    }
}
