/*
 * Base type for the fail-tips presenters, fixing the view type to FailTipsView so the component
 * can bind any subclass.
 */
package com.didi.ride.component.failtips.presenter;

import android.content.Context;

import com.didi.ride.base.BaseComponentPresenter;
import com.didi.ride.component.failtips.view.FailTipsView;

public abstract class AbsRideFailTipsPresenter extends BaseComponentPresenter<FailTipsView> {

    public AbsRideFailTipsPresenter(Context context) {
        super(context);
    }

}
