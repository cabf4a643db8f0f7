/*
 * End-service entrance variant with no behaviour beyond the base; it passes the entrance type
 * through.
 */
package com.didi.ride.en.component.endserviceentrance.presenter.impl;

import android.content.Context;

import com.didi.ride.en.component.endserviceentrance.presenter.AbsEndServiceEntrancePresenter;

public class SLEndServiceEntrancePresenter extends AbsEndServiceEntrancePresenter {

    public SLEndServiceEntrancePresenter(Context context, int entranceType) {
        super(context, entranceType);
    }
}
