/*
 * Shows the user agreement through the handler's "user_agreement" UI when the ready-unlock
 * response's authResult is true. Otherwise the chain proceeds. A missing bundle or response counts
 * as no agreement needed.
 */
package com.didi.bike.readyunlock.processor;

import android.os.Bundle;

import com.didi.bike.readyunlock.RideAbsUnlockHandler;
import com.didi.bike.readyunlock.data.RideReadyUnlockResp;

public class CheckUserProtocolProcessor extends RideAbsUnlockProcessor {

    private static final String TAG = "CheckUserProtocolProcessor";

    public CheckUserProtocolProcessor(RideAbsUnlockHandler processorHandler) {
        super(processorHandler);
    }

    @Override
    public void start() {
        if (needsUserAgreement()) {
            // Once the agreement UI is shown, start does not call proceed.
            handler.showOnUiThread("user_agreement");
        } else {
            proceed(getBundle());
        }
    }

    // 是否需要弹出用户协议
    private boolean needsUserAgreement() {
        Bundle bundle = getBundle();
        if (bundle == null || bundle.getSerializable("key_unlock_combined_data") == null) {
            return false;
        }
        RideReadyUnlockResp readyUnlockResp = (RideReadyUnlockResp) bundle.getSerializable("key_unlock_combined_data");
        if (readyUnlockResp == null) {
            return false;
        }

        // authResult true means the agreement must be shown, and false skips it.
        return readyUnlockResp.authResult;
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public int getStepCode() {
        return 11;
    }

}
