/*
 * Contract for one share target: supports matches a platform name, share performs it.
 */
package com.didi.onekeyshare.platform;

import android.content.Context;

import com.didi.onekeyshare.callback.listener.ShareCallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;

public interface ShareHandler {

    boolean supports(String platform);

    void share(Context context, OneKeyShareInfo info, ShareCallback callback);
}
