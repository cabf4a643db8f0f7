/*
 * Common presenter base for intercept dialogs, typed to IRideInterceptView; it only passes the
 * context up to IPresenter.
 */
package com.didi.ride.component.intercept.presenter;

import android.content.Context;

import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.intercept.view.IRideInterceptView;

public class AbsRideInterceptPresenter extends IPresenter<IRideInterceptView> {

    public AbsRideInterceptPresenter(Context context) {
        super(context);
    }
}
