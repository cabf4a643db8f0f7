/*
 * Abstract base that ties NFC scan presenters to NfcScanView; it only forwards the context and
 * adds no behavior.
 */
package com.didi.ride.component.nfcscan.presenter;

import android.content.Context;

import com.didi.ride.base.BaseComponentPresenter;
import com.didi.ride.component.nfcscan.view.NfcScanView;

public abstract class AbsRideNfcScanPresenter extends BaseComponentPresenter<NfcScanView> {

    public AbsRideNfcScanPresenter(Context context) {
        super(context);
    }
}
