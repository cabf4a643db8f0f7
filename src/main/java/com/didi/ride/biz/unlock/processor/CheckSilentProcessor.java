/*
 * Blocks unlocking for an account whose ban status is 3. It shows the ban notes as an error toast
 * and resumes scanning instead of advancing the chain. Any other status passes straight on.
 */
package com.didi.ride.biz.unlock.processor;

import android.content.Context;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.htw.data.cert.BikeCertManager;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;

public class CheckSilentProcessor extends RideAbsUnlockProcessor {
    private static final String TAG = "CheckSilentProcessor";

    public CheckSilentProcessor(RideAbsUnlockHandler unlockHandler) {
        super(unlockHandler);
    }

    @Override
    public boolean processImmediately() {
        return true;
    }

    @Override
    public void startProcess() {
        // Runs synchronously in the calling thread.
        checkCertStatus(mUnlockHandler.appContext);
    }

    @Override
    public int getId() {
        return 1;
    }


    private void checkCertStatus(Context context) {
        // 3 为账号静默状态
        if (BikeCertManager.getInstance().getBanStatus(context) == 3) {
            AmmoxTechService.getLogService().logd(TAG, "Account is silent");
            mUnlockHandler.showErrorToast(BikeCertManager.getInstance().getBanNotes(context));
            // No doNext here, so the chain ends at this processor and scanning resumes.
            mUnlockHandler.resumeScan();
        } else {
            doNext(getData());
        }
    }

}
