/*
 * Interrupt page presenter that forwards each result with the view's page type and, on button 3,
 * writes a per-user flag to storage. The flag key is a fixed prefix followed by the passport uid.
 */
package com.didi.bike.readyunlock.subcomp.presenter.impl;

import android.content.Context;

import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.quavinex.blackhorse.baseservice.passport.PassportService;

public class HTWNewLockPresenter extends RideAbsInterruptPresenter {
    public HTWNewLockPresenter(Context context) {
        super(context);
    }


    @Override
    public void handleResult(int pageType, int button) {
        // Forwarding happens before the flag is written, and the pageType argument is ignored in
        // favour of the view state.
        super.handleResult(getPageType(), button);

        // Only button 3 writes the flag; other buttons leave any stored value as it was.
        if (button == 3) {
            // remember per user that the new lock introduction was shown
            ServiceManager.getInstance().getService(context, StorageService.class).putBoolean(
                    "key_new_lock_introduce_show" + ServiceManager.getInstance().getService(context, PassportService.class).getUid(), true);
        }
    }

}
