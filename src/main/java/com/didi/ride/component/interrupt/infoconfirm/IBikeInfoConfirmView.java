/*
 * Contract for info-confirm views: accept a click listener, then build their content from a
 * Bundle.
 */
package com.didi.ride.component.interrupt.infoconfirm;

import android.os.Bundle;

import com.didi.onecar.base.IView;

public interface IBikeInfoConfirmView extends IView {
    void setInfoConfirmListener(InfoConfirmListener listener);


    void setupView(Bundle bundle);

}
