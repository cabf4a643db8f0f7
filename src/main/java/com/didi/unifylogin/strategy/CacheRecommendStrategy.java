/*
 * Recommends third-party login again when the channel saved from the last third-party login
 * matches a registered login that is supported and is not one-key. If that channel is filtered
 * out, or nothing matches, the step falls through. Under the half-screen treatment it then reports
 * the default way; otherwise the one-key step runs.
 */
package com.didi.unifylogin.strategy;

import android.text.TextUtils;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;

class CacheRecommendStrategy extends AbsRecommendStrategy {

    public CacheRecommendStrategy(LoginWayHelper helper) {
        super(helper);
    }

    private static final String TAG = "CacheRecommendStrategy";

    @Override
    void doStrategy() {

        String lastThirdLoginChannel = LoginStore.getInstance().getThirdLoginChannel();
        LoginLog.write(TAG + "doStrategy " );
        // An empty saved channel or a null login list skips the loop and goes straight to
        // nextStrategy.
        if (!TextUtils.isEmpty(lastThirdLoginChannel)
                && ThirdPartyLoginManager.getThirdPartyLogins() != null) {
            LoginLog.write(TAG + "doStrategy lastThirdLoginChannel is NoEmpty");
            for (AbsThirdPartyLoginBase login : ThirdPartyLoginManager.getThirdPartyLogins()) {
                if (login.getChannel().equals(lastThirdLoginChannel)
                        && !login.isOneKeyLogin()
                        && login.isSupport()) {

                    // When the validity flag is on, the available-type list acts as a whitelist: a
                    // matching channel that is missing from it is passed over, not recommended.
                    if(LoginStore.getInstance().getLoginTypeValidity() && !LoginStore.getInstance().getAvailableLoginType().contains(login.getChannel())){
                        nextStrategy();
                    }else{
                        LoginLog.write(TAG + "doStrategy third part");
                        callBack(LoginWayHelper.THIRD_PART_LOGIN);
                    }
                    // Returning after the first match keeps nextStrategy from running a second
                    // time below.
                    return;
                }
            }
        }

        nextStrategy();
    }

    @Override
    void nextStrategy() {
        if (OneLoginActivity.isHalfScreenLogin() == ConfigType.TREATMENT) {
            callBack(LoginWayHelper.DEFAULT_LOGIN);
        } else {
            new OneKeyRecommendStrategy(helper).doStrategy();
        }
    }
}
