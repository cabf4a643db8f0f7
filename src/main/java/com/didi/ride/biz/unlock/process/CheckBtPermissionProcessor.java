/*
 * Halts the unlock chain with an empty "bluetooth_permission" request when hasLowBitSet holds for
 * the type and hasPermission(5) is false. Otherwise it logs and passes the bundle on.
 */
package com.didi.ride.biz.unlock.process;

import android.os.Bundle;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.utils.BleUtils;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;
import com.didi.ride.util.RideLog;

public class CheckBtPermissionProcessor extends UnlockProcessor {

    private final int type;

    public CheckBtPermissionProcessor(RideAbsUnlockHandler unlockComponent, int type) {
        super(unlockComponent);
        this.type = type;
    }

    @Override
    public boolean shouldProcess() {
        return true;
    }

    @Override
    public void process() {
        Bundle bundle = getBundle();
        if (bundle == null) {
            // Passing null makes proceed fall back to this step's own bundle, which is null here
            // too, so the next step also receives null.
            proceed(null);
            return;
        }

        if (BleUtils.hasLowBitSet(type)) {
            if (!TechServices.getPermissionService().hasPermission(5)) {
                RideLog.info("CheckBTPermissionProcessor", "bluetooth permission is not granted");
                final Bundle extra = new Bundle();
                unlockComponent.sendBundle("bluetooth_permission", extra);
                return;
            }
        }
        // Reached both after a passed permission check and when the type needs no check; the log
        // line reads the same in both cases.
        RideLog.info("CheckBTPermissionProcessor", "bluetooth permission is granted");
        proceed(bundle);

    }

    @Override
    public int getStepType() {
        return 3;
    }
}
