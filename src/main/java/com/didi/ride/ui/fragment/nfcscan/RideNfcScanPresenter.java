/*
 * Presenter group for the NFC scan screen; it keeps the base behaviour and only changes back
 * handling.
 */
package com.didi.ride.ui.fragment.nfcscan;

import android.content.Context;
import android.os.Bundle;

import com.didi.onecar.base.DialogEventDispatcher;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.base.LifecyclePresenterGroup;

public class RideNfcScanPresenter extends LifecyclePresenterGroup<DialogEventDispatcher> {

    public RideNfcScanPresenter(Context context, final Bundle bundle) {
        super(context, bundle);
    }

    /**
     * Every back type is treated the same: finishFlow is called and true reports the press as
     * handled.
     */
    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        finishFlow();
        return true;
    }
}
