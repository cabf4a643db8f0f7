/*
 * Supplies the NFC scan widget's view and presenter to the component base, building both from the
 * business context's Android context. Here the presenter type is the concrete RideNfcScanPresenter
 * rather than an abstract base.
 */
package com.didi.ride.component.nfcscan;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.nfcscan.presenter.RideNfcScanPresenter;
import com.didi.ride.component.nfcscan.view.IRideNfcScanView;
import com.didi.ride.component.nfcscan.view.RideNfcScanView;

public class RideNfcScanComponent extends BaseComponent<IRideNfcScanView, RideNfcScanPresenter> {

    /**
     * Empty; no binding is done here.
     */
    @Override
    protected void bind(ComponentParams params, IRideNfcScanView view, RideNfcScanPresenter presenter) {

    }

    @Override
    protected IRideNfcScanView onCreateView(ComponentParams params, ViewGroup container) {
        return new RideNfcScanView(params.bizCtx.getContext(), container);
    }

    @Override
    protected RideNfcScanPresenter onCreatePresenter(ComponentParams params) {
        return new RideNfcScanPresenter(params.bizCtx.getContext());
    }
}
