/*
 * Contract for the bluetooth-tips banner: the presenter sets visibility and receives open clicks
 * and visibility changes through the listener.
 */
package com.didi.bike.components.openbluetoothtips.view;

import com.didi.onecar.base.IView;

public interface IOpenBluetoothTipsView extends IView {

    void setVisible(boolean visible);

    void setOpenBluetoothTipsListener(OpenBluetoothTipsListener listener);

    interface OpenBluetoothTipsListener {

        void onOpenBluetoothClick();

        /**
         * Reports the new visibility whenever the banner actually changes state.
         */
        void onVisibleChange(boolean visible);
    }
}
