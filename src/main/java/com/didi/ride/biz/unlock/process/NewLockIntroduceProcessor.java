/*
 * Halts the unlock chain with a "new_lock_introduce" message when a bike-order lock type is being
 * unlocked and the per-user shown flag is not set. Otherwise it proceeds.
 */
package com.didi.ride.biz.unlock.process;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.ride.biz.unlock.BaseUnlockComponent;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;

public class NewLockIntroduceProcessor extends UnlockProcessor {

    public NewLockIntroduceProcessor(RideAbsUnlockHandler unlockComponent) {
        super(unlockComponent);
    }

    @Override
    public boolean shouldProcess() {
        return true;
    }

    @Override
    public void process() {
        // The flag key appends the user id, so each account has its own flag, and a missing flag
        // reads as false, which shows the introduction. Handlers that are not a
        // BaseUnlockComponent skip it.
        if (unlockComponent instanceof BaseUnlockComponent
                && HtwHelper.isBikeOrderType(((BaseUnlockComponent) unlockComponent).getReadyUnlockResp().lockType)
                && !TechServices.getTraceService().getBoolean("key_new_lock_introduce_show" + BizServices.getShare().getUid(), false)) {
            unlockComponent.postMessage("new_lock_introduce");
            return;
        }
        proceed(getBundle());
    }

    @Override
    public int getStepType() {
        return 16;
    }
}
