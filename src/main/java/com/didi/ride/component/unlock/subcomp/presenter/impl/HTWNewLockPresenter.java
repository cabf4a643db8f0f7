/*
 * Passes each click to the base presenter using its source type. On click id 3 it also stores a
 * true flag under key_new_lock_introduce_show joined with the share service id, so the flag is
 * kept per id.
 */
package com.didi.ride.component.unlock.subcomp.presenter.impl;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;

public class HTWNewLockPresenter extends RideAbsInterruptPresenter {

    public HTWNewLockPresenter(Context context) {
        super(context);
    }

    @Override
    public void notifyComponent(int type, int clickId) {
        super.notifyComponent(getSourceType(), clickId);
        if (clickId == 3) {
            TechServices.getTraceService().putBoolean2("key_new_lock_introduce_show" + BizServices.getShare().getId(), true);
        }
    }
}
