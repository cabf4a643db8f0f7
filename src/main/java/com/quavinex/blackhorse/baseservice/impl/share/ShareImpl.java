/*
 * A share-sheet launcher registered as a service: show turns the request's ShareContent into a
 * share model, chooses an image, mini-program or text type, opens the share UI, and maps its
 * outcome onto the popup callback. init does nothing.
 */
package com.quavinex.blackhorse.baseservice.impl.share;

import android.app.Activity;
import android.content.Context;

import cn.sharesdk.onekeyshare.OneKeyShareModel;
import cn.sharesdk.onekeyshare.ShareApi;

import com.didi.errorcode.ShareErrorCode;
import com.didi.onekeyshare.callback.listener.ShareCallback;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.popup.PopupCallback;
import com.quavinex.blackhorse.baseservice.popup.PopupLauncher;
import com.quavinex.blackhorse.baseservice.popup.PopupRequest;
import com.quavinex.blackhorse.baseservice.share.ShareContent;

import java.util.HashMap;

@ServiceInfo
public class ShareImpl implements PopupLauncher {
    /**
     * Public and mutable, and read each time a mini-program share is built, so whatever value it
     * holds when show runs is sent as appId.
     */
    public static String miniAppId = "MINI_PROGRAM_ORIGINAL_ID";

    @Override
    public void init(Context context) {
    }

    @Override
    public void show(Activity activity, PopupRequest request, final PopupCallback callback) {
        // The content comes from request.callback. The model is constructed with request.title,
        // while its title field is then set from the content's title.
        ShareContent info = request.callback;
        OneKeyShareModel model = new OneKeyShareModel(request.title);
        model.title = info.title;
        model.content = info.content;
        model.url = info.url;
        model.imgUrl = info.icon;
        HashMap<String, String> extra = null;

        // isImage takes priority over mpSupport. Only mpSupport equal to 1 selects the
        // mini-program type, which swaps the image for mpImage and adds appId and path extras. The
        // other types leave extra null.
        if (info.isImage) {
            model.type = "image";
        } else if (info.mpSupport == 1) {
            model.type = "miniApp";
            model.imgUrl = info.mpImage;
            extra = new HashMap<>();
            extra.put("appId", miniAppId);
            extra.put("path", info.mpPath);
        } else {
            model.type = "text";
        }
        model.extra = extra;

        // Completion reports onShow, an error reports SHARE_FAILED through onResult, and a cancel
        // reports onCancel.
        ShareApi.show(activity, model, new ShareCallback() {
            @Override
            public void onComplete(SharePlatform sharePlatform) {
                callback.onShow();
            }

            @Override
            public void onError(SharePlatform sharePlatform) {
                callback.onResult(ShareErrorCode.SHARE_FAILED);
            }

            @Override
            public void onCancel(SharePlatform sharePlatform) {
                callback.onCancel();
            }
        });
    }
}
