/*
 * Minimal view contract for the NFC scan screen, whose only event is a request to open the guide.
 */
package com.didi.ride.component.nfcscan.view;

import com.didi.onecar.base.IView;

public interface IRideNfcScanView extends IView {

    void setRideNfcScanViewListener(RideNfcScanViewListener rideNfcScanViewListener);

    interface RideNfcScanViewListener {
        void onClickGuide();
    }
}
