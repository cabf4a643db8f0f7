/*
 * Base presenter for the travel info view: stores the business type for subclasses and acts as the
 * view's Listener for its clicks.
 */
package com.didi.ride.component.travelinfo.presenter;

import android.content.Context;

import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.travelinfo.view.TravelInfoView;

public abstract class AbsRideTravelInfoPresenter extends IPresenter<TravelInfoView> implements TravelInfoView.Listener{

    protected final String bizType;

    public AbsRideTravelInfoPresenter(Context context, String bizType) {
        super(context);
        this.bizType = bizType;
    }
}
