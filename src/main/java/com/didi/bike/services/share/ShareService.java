/*
 * Share service contract that shows sharing for a ShareInfo from an activity, given a platform
 * share callback.
 */
package com.didi.bike.services.share;

import com.quavinex.blackhorse.baseservice.share.IPlatformShareCallback;
import android.app.Activity;

import com.didi.bike.services.Service;

public interface ShareService extends Service {
    void showShare(Activity act, ShareInfo shareInfo, IPlatformShareCallback callback);
}
