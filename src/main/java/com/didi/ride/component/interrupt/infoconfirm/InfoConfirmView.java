/*
 * Component view that accepts a click listener and fills its content from an unlock-data Bundle.
 */
package com.didi.ride.component.interrupt.infoconfirm;

import android.os.Bundle;

import com.didi.onecar.base.ComponentView;

public interface InfoConfirmView extends ComponentView {

    void setListener(InfoConfirmListener listener);

    void bindUnlockData(Bundle data);

}
