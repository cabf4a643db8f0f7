/*
 * Abstract base for red-packet presenters over ComponentView; its constructor only passes the
 * context to IPresenter.
 */
package com.didi.ride.component.redpack.presenter;

import android.content.Context;

import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;

public abstract class AbsRideRedPackPresenter extends IPresenter<ComponentView> {

    public AbsRideRedPackPresenter(Context context) {
        super(context);
    }

}
