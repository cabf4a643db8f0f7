/*
 * Base presenter for a TravelInfoView that keeps the business type string given at construction,
 * fixed for the presenter's life, for subclasses to read.
 */
package com.didi.ride.en.component.travelinfo.presenter;

import android.content.Context;

import com.didi.onecar.base.IPresenter;
import com.didi.ride.en.component.travelinfo.view.TravelInfoView;

public abstract class AbsRideTravelInfoPresenter extends IPresenter<TravelInfoView> {

    protected final String bizType;

    public AbsRideTravelInfoPresenter(final Context context, String bizType) {
        super(context);
        this.bizType = bizType;
    }

}
