/*
 * Ends the chain through onReadyUnlockFailed when the combined data is an HTWReadyUnlockResult
 * whose unlockConfirm code is not 0, 200 or 101801. Every other case proceeds: no bundle, another
 * data type, no confirm, an allowed code, or a handler that is not a NewRideUnlockHandler.
 */
package com.didi.bike.readyunlock.processor;

import android.os.Bundle;

import com.didi.bike.readyunlock.RideAbsUnlockHandler;
import com.didi.bike.readyunlock.handler.NewRideUnlockHandler;
import com.didi.bike.services.helper.LogHelper;
import com.quavinex.blackhorse.data.unlock.htw.HTWReadyUnlockResult;
import com.quavinex.blackhorse.data.unlock.htw.UnlockConfirm;

public class CheckUnlockConfirmErrorProcessor extends RideAbsUnlockProcessor {

    public CheckUnlockConfirmErrorProcessor(RideAbsUnlockHandler processorHandler) {
        super(processorHandler);
    }

    @Override
    public void start() {
        Bundle bundle = getBundle();

        if (bundle == null) {
            proceed(getBundle());
            return;
        }
        // The handler stores its RideReadyUnlockResp under this key, as the other processors read it;
        // that answer holds no unlock confirm, so only a combined HTW result is checked here.
        Object data = bundle.getSerializable("key_unlock_combined_data");
        // The instanceof test means any other serializable under the key is treated as "no result"
        // instead of failing the cast.
        HTWReadyUnlockResult result = data instanceof HTWReadyUnlockResult ? (HTWReadyUnlockResult) data : null;

        if (result == null) {
            proceed(getBundle());
            return;
        }

        UnlockConfirm unlockConfirm = result.unlockConfirm;

        if (unlockConfirm == null) {
            proceed(getBundle());
            return;
        }
        LogHelper.info("Unlock", "unlockCode" + unlockConfirm.code);

        // For example, code 500 reports a failure with the confirm's msg and does not proceed,
        // while code 200 or 101801 proceeds.
        if (handler instanceof NewRideUnlockHandler &&
                unlockConfirm.code != 0 &&
                unlockConfirm.code != 200 &&
                unlockConfirm.code != 101801) {

            ((NewRideUnlockHandler) handler).onReadyUnlockFailed(unlockConfirm.code, unlockConfirm.msg);

        } else {
            proceed(getBundle());
        }
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public int getStepCode() {
        return 9;
    }

}
