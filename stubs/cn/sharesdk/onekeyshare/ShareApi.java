// Replacement for the share SDK's one-key share entry (the SDK is not served by a registry): a
// share asked for here goes to the app's own share handlers through com.didi.onekeyshare.ShareApi.
package cn.sharesdk.onekeyshare;

import android.app.Activity;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.callback.listener.ShareCallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.util.ShareInfoConverter;

public final class ShareApi {

    private ShareApi() {
    }

    public static void show(Activity activity, OneKeyShareInfo info, ShareCallback callback) {
        com.didi.onekeyshare.ShareApi.directShare(activity, info, callback);
    }

    public static void show(Activity activity, OneKeyShareModel model, ShareCallback callback) {
        com.didi.onekeyshare.ShareApi.directShare(activity, ShareInfoConverter.fromModel(model), callback);
    }

    public static void show(Activity activity, OneKeyShareModel model, ICallback.IPlatformShareCallback callback) {
        com.didi.onekeyshare.ShareApi.directShare(activity, ShareInfoConverter.fromModel(model),
                callback == null ? null : com.didi.onekeyshare.ShareApi.toShareCallback(callback));
    }
}
