/*
 * Handles a scanned code by asking RideUnlockHandlerManager to resolve an unlock handler for it,
 * then passing the raw content to the subclass's unlock. Subclasses supply unlock and two other
 * steps.
 */
package com.didi.bike.base.receiver;

import com.didi.ride.component.unlock.UnlockHandler;
import com.didi.ride.component.unlock.RideUnlockHandlerManager;
import com.didi.sdk.app.BusinessContext;

public abstract class BaseQrResultHandler implements QrResultHandler {
    @Override
    public void handle(final BusinessContext bizContext, final String content) {
        RideUnlockHandlerManager.resolveHandler(bizContext, content, new RideUnlockHandlerManager.ResolveCallback() {
            @Override
            public void onResolved(UnlockHandler unlockHandler) {
                // No handler resolved means the code is not one to unlock with, so nothing more
                // happens.
                if (unlockHandler == null) {
                    return;
                }

                // 扫码渠道
                RideUnlockHandlerManager.setPriority(100);
                if (bizContext != null) {
                    unlock(bizContext, content);
                }
            }
        });
    }


    protected abstract void gotoRedirect(BusinessContext bizContext, String result);

    protected abstract void unlock(BusinessContext bizContext, String qrcodeUrl);

    protected abstract void doCert(BusinessContext context);
}
