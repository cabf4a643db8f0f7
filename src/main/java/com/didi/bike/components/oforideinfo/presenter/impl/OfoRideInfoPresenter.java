/*
 * On creation it reads the current order and, if there is one, passes its unlock time and distance
 * to the view as an OfoRideInfo.
 */
package com.didi.bike.components.oforideinfo.presenter.impl;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.components.oforideinfo.model.OfoRideInfo;
import com.didi.bike.components.oforideinfo.presenter.AbsOfoRideInfoPresenter;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;

public class OfoRideInfoPresenter extends AbsOfoRideInfoPresenter {

    public OfoRideInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OfoOrder order = OfoOrderHelper.getCurrentOrder();
        // With no current order, the view is never given ride info.
        if (order == null) {
            return;
        }
        OfoRideInfo rideInfo = new OfoRideInfo(order.getUnlockTime(), order.getDistance());
        mView.setRideInfo(rideInfo);
    }
}
