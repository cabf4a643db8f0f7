/*
 * Adapts this module's sharing contract to the platform share service. showShare copies the
 * app-level ShareInfo into the platform's ShareInfo and ShareContent types. It then passes an
 * adapter that forwards each completion, error and cancel event unchanged to the caller's
 * callback. attachContext and onDetach hold no state.
 */
package com.didi.bike.ammox.biz.share;

import android.app.Activity;
import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.share.ShareInfo;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.share.IPlatformShareCallback;
import com.quavinex.blackhorse.baseservice.share.ShareContent;

@ServiceProvider(priority = 8, value = ShareService.class)
public class ShareServiceImpl implements ShareService {


    @Override
    public void showShare(Activity activity, ShareInfo data, final ShareCallback callback) {
        // Looked up on each call with the activity as context, since no attached context is kept.
        com.quavinex.blackhorse.baseservice.share.ShareService shareService = ServiceManager.getInstance().getService(activity, com.quavinex.blackhorse.baseservice.share.ShareService.class);
        ShareContent shareContent = new ShareContent();
        // Field-by-field copy; data and data.shareContent must be non-null, because their fields
        // are read directly.
        shareContent.content = data.shareContent.content;
        shareContent.title = data.shareContent.title;
        shareContent.url = data.shareContent.url;
        shareContent.icon = data.shareContent.icon;
        com.quavinex.blackhorse.baseservice.share.ShareInfo shareInfo = new com.quavinex.blackhorse.baseservice.share.ShareInfo(data.icon, data.text, data.platform, shareContent);
        // Each platform event maps one-to-one onto the caller's callback, so callback must be
        // non-null by the time any event fires.
        shareService.showShare(activity, shareInfo, new IPlatformShareCallback() {
            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onError(int nErrorCode) {
                callback.onError(nErrorCode);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    @Override
    public void attachContext(Context context) {
    }

    @Override
    public void onDetach() {

    }
}
