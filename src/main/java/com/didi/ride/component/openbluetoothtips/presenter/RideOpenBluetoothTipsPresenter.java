/*
 * Ride-side presenter for the open-Bluetooth tips component; it adds nothing of its own and hands
 * the business context to the shared base presenter.
 */
package com.didi.ride.component.openbluetoothtips.presenter;

import com.didi.bike.components.openbluetoothtips.presenter.AbsOpenBluetoothTipsPresenter;
import com.didi.sdk.app.BusinessContext;

public class RideOpenBluetoothTipsPresenter extends AbsOpenBluetoothTipsPresenter {
    public RideOpenBluetoothTipsPresenter(BusinessContext businessContext) {
        super(businessContext);
    }
}
