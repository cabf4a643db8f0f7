/*
 * Builds the NFC scan screen component. createView and createPresenter delegate to the overridable
 * buildView and buildPresenter, which create the layout-backed view and the scan presenter from
 * the host container's context. bindView casts both objects and hands them to attachView, an empty
 * hook that subclasses can fill.
 */
package com.didi.ride.component.nfcscan;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.nfcscan.view.NfcScanView;
import com.didi.ride.component.nfcscan.view.NfcScanViewImpl;
import com.didi.ride.component.nfcscan.presenter.RideNfcScanPresenter;

public class NfcScanComponent extends BaseComponent {

    @Override
    protected ComponentView createView(ComponentHost host, ViewGroup viewGroup) {
        return buildView(host, viewGroup);
    }

    @Override
    protected void bindView(ComponentHost host, ComponentView componentViey, IPresenter iPresenter) {
        // The casts assume the presenter is a RideNfcScanPresenter. A different presenter returned
        // by an overridden createPresenter would throw ClassCastException here.
        attachView(host, (NfcScanView)componentViey, (RideNfcScanPresenter) iPresenter);
    }

    @Override
    protected IPresenter createPresenter(ComponentHost host) {
        return buildPresenter(host);
    }

    protected NfcScanView buildView(ComponentHost host, ViewGroup viewGroup) {
        return new NfcScanViewImpl(host.container.getContext(), viewGroup);
    }

    protected RideNfcScanPresenter buildPresenter(ComponentHost host) {
        return new RideNfcScanPresenter(host.container.getContext());
    }

    protected void attachView(ComponentHost host, NfcScanView componentViey, RideNfcScanPresenter iPresenter) {

    }
}
