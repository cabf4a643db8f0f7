package com.didi.onekeyshare.wrapper;

import android.content.Context;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * Hands a share to the IPlatform provider that serves its platform; with none the callback hears an
 * error.
 */
public class ShareWrapper {

    /** The provider serving the platform of the given name, or null. */
    public static IPlatform findPlatform(String platformName) {
        if (platformName == null) {
            return null;
        }
        for (IPlatform platform : ServiceLoader.load(IPlatform.class)) {
            if (platform != null && platform.matchPlatform(platformName)) {
                return platform;
            }
        }
        return null;
    }

    public static boolean shareToPlatform(Context context, OneKeyShareInfo info,
                                          ICallback.IPlatformShareCallback callback) {
        if (context == null || info == null || info.platform == null) {
            return false;
        }
        IPlatform platform = findPlatform(info.platform.platformName());
        if (platform == null) {
            if (callback != null) {
                callback.onError(info.platform);
            }
            return false;
        }
        platform.share(context, info, callback);
        return true;
    }
}
