/*
 * Abstract presenter base that fixes the view type to InfoFlowView and only passes the context on
 * to IPresenter.
 */
package com.didi.ride.component.infoflow.presenter;

import android.content.Context;

import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.infoflow.view.InfoFlowView;

public abstract class AbsRideInfoFlowPresenter extends IPresenter<InfoFlowView> {

    public AbsRideInfoFlowPresenter(Context context) {
        super(context);
    }
}
