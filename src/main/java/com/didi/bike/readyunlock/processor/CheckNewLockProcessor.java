/*
 * Shows a one-time new-lock introduction, but only when the handler is a NewRideUnlockHandler. The
 * page appears when the ready-unlock response's lockType passes HTWBizUtil.isEndingState and the
 * stored per-user flag is not set. In that case the handler shows "new_lock_introduce" and the
 * chain stops here; otherwise it proceeds.
 */
package com.didi.bike.readyunlock.processor;

import com.didi.bike.readyunlock.RideAbsUnlockHandler;
import com.didi.bike.readyunlock.handler.NewRideUnlockHandler;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.quavinex.blackhorse.baseservice.passport.PassportService;
import com.quavinex.blackhorse.biz.utils.HTWBizUtil;

public class CheckNewLockProcessor extends RideAbsUnlockProcessor {

    public CheckNewLockProcessor(RideAbsUnlockHandler processorHandler) {
        super(processorHandler);
    }

    @Override
    public void start() {
        if (handler instanceof NewRideUnlockHandler) {
            StorageService storageService = ServiceManager.getInstance().getService(handler.context, StorageService.class);
            PassportService passportService = ServiceManager.getInstance().getService(handler.context, PassportService.class);
            // The flag key ends with the passport uid, so the flag is kept per account. Its
            // default of false means the intro shows when no value is stored. This step only reads
            // the flag and never writes it.
            if (HTWBizUtil.isEndingState(((NewRideUnlockHandler)handler).getReadyUnlockResp().lockType) && !storageService.getBoolean("key_new_lock_introduce_show" + passportService.getUid(), false)) {
                // 展示新锁教育页面
                handler.showOnUiThread("new_lock_introduce");
                return;
            }
        }
        proceed(getBundle());
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public int getStepCode() {
        return 16;
    }

}
