package com.didi.onekeyshare.wrapper;

import android.content.Context;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;

/**
 * A share channel (SPI service, @ServiceProvider(IPlatform.class)): says which platform names it
 * serves and shares to them.
 */
public interface IPlatform {
    void share(Context context, OneKeyShareInfo oneKeyShareInfo, ICallback.IPlatformShareCallback callback);

    /** Whether this channel shares to the platform of the given name (SharePlatform.platformName()). */
    boolean matchPlatform(String platform);
}
