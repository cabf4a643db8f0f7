/*
 * Chain step that branches on the store's new-phone flag: a new phone goes straight to the one-key
 * step, and any other phone first tries the cached third-party channel.
 */
package com.didi.unifylogin.strategy;

import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;

class NewUserRecommendStrategy extends AbsRecommendStrategy{

    private static final String TAG = "NewUserRecommendStrategy";

    private boolean isTimeOut = false;

    public NewUserRecommendStrategy(LoginWayHelper helper) {
        super(helper);
    }

    @Override
    void doStrategy() {

        // Only logs here; nextStrategy reads the flag again to decide.
        LoginLog.write(TAG + " isNewPhone:" + LoginStore.getInstance().isNewPhone());

        nextStrategy();
    }

    @Override
    void nextStrategy() {

        if(LoginStore.getInstance().isNewPhone()) {
            new OneKeyRecommendStrategy(helper).doStrategy();
        }else{
            new CacheRecommendStrategy(helper).doStrategy();
        }

    }
}
