/*
 * View contract for the NFC scan screen; its Listener receives taps on the help entries.
 */
package com.didi.ride.component.nfcscan.view;

import com.didi.onecar.base.ComponentView;

public interface NfcScanView extends ComponentView {

    void setListener(NfcScanView.Listener listener);

    interface Listener {
        void showHelp();
    }
}
