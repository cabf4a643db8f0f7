/*
 * Common base type for the bike-info presenters that fixes their view to BikeInfoView and only
 * passes the context up.
 */
package com.didi.ride.component.bikeinfo.presenter;

import android.content.Context;

import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.bikeinfo.view.BikeInfoView;

public class AbsBikeInfoPresenter extends IPresenter<BikeInfoView> {

    public AbsBikeInfoPresenter(Context context) {
        super(context);
    }

}
