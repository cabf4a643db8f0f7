/*
 * Share service contract: show a share built from a ShareInfo, or launch a mini program; both
 * report through IPlatformShareCallback.
 */
package com.quavinex.blackhorse.baseservice.share;

import android.app.Activity;

import com.didi.bike.services.Service;

/**
 * 分享服务
 */
public interface ShareService extends Service {

    void showShare(Activity activity, ShareInfo info, IPlatformShareCallback callback);

    void launchMiniProgram(Activity activity, String miniId, String miniPath, IPlatformShareCallback callback);
}
