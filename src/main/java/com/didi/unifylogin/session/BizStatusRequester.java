/*
 * Starts a status refresh. The full business status is requested only while logged in, since that
 * request carries the stored login ticket. The nav id list is requested on every call.
 */
package com.didi.unifylogin.session;

import android.content.Context;

import com.didi.unifylogin.api.LoginManager;
import com.didi.unifylogin.utils.LogUtil2;

public class BizStatusRequester implements BizStatusLoader {

    public BizStatusRequester() {
    }

    @Override
    public void requestBizStatus(Context context) {
        LogUtil2.log("requestBizStatus");
        if (LoginManager.getInstance().isLoggedIn()) {
            LogUtil2.log("requestBizStatus all status");
            BizStatusFetcher.fetchBizStatus(context);
        }
        BizStatusFetcher.fetchNavIdList(context);
    }

}
