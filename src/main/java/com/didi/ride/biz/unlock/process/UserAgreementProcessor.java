/*
 * Halts the unlock chain with a "ride_user_agreement" request, carrying the whole chain bundle,
 * when the combined unlock response says the user must accept an agreement. Otherwise it proceeds.
 * With the NewProtocolConfig feature on, the answer comes from the response's local intercept
 * windows; with it off, it comes from the response's authResult flag.
 */
package com.didi.ride.biz.unlock.process;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.config.NewProtocolConfig;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.component.interrupt.LocalInterceptTypeEnum;
import com.didi.ride.component.interrupt.model.LocalInterceptWindow;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;

public class UserAgreementProcessor extends UnlockProcessor {

    public UserAgreementProcessor(RideAbsUnlockHandler unlockComponent) {
        super(unlockComponent);
    }

    @Override
    public boolean shouldProcess() {
        return true;
    }

    @Override
    public void process() {
        if (needsAgreement()) {
            unlockComponent.sendBundle("ride_user_agreement", getBundle());
        } else {
            proceed(getBundle());
        }
    }

    private boolean needsAgreement() {
        final Bundle bundle = getBundle();
        // A missing bundle or response means no agreement is asked for.
        if (bundle == null || bundle.getSerializable("key_unlock_combined_data") == null) {
            return false;
        }

        RideReadyUnlockResp readyUnlockResp = (RideReadyUnlockResp) bundle.getSerializable("key_unlock_combined_data");
        if (readyUnlockResp == null) {
            return false;
        }
        // Example: with the feature on and intercepts [null, USER_AGREEMENT window with empty
        // data, USER_AGREEMENT window with data "x"], the method returns true at the third entry.
        // Without such a data-bearing entry it returns false, whatever authResult says.
        if (ApolloFeatureLoader.loadFeature(NewProtocolConfig.class).isEnabled()) {
            if (readyUnlockResp.localIntercepts != null) {
                for (LocalInterceptWindow localInterceptWindow : readyUnlockResp.localIntercepts) {
                    //首先判断是不是用户协议
                    if (localInterceptWindow != null
                            && localInterceptWindow.type == LocalInterceptTypeEnum.USER_AGREEMENT.getType()) {
                        if (localInterceptWindow.popupWindow != null
                                && !TextUtils.isEmpty(localInterceptWindow.popupWindow.data)) {
                            return true;
                        }
                    }
                }
            }
            return false;

        } else {
            // Consulted only when the feature is off.
            return readyUnlockResp.authResult;
        }
    }

    @Override
    public int getStepType() {
        return 11;
    }
}
