/*
 * Contract for showing a share dialog for given content on an activity and reporting the outcome
 * to a callback.
 */
package com.didi.bike.ammox.biz.share;

import android.app.Activity;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.collect.ServiceCollection;
import com.didi.bike.services.share.ShareInfo;

@ServiceCollection
public interface ShareService extends AmmoxService {
    void showShare(Activity activity, ShareInfo data, ShareCallback callback);
}
