/*
 * Presenter group for the return-bike screen; beyond the base behaviour it only handles back
 * presses.
 */
package com.didi.ride.ui.fragment.returnbike;

import android.content.Context;
import android.os.Bundle;

import com.didi.onecar.base.DialogEventDispatcher;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.base.LifecyclePresenterGroup;

public class RideReturnBikePresenter extends LifecyclePresenterGroup<DialogEventDispatcher> {

    public RideReturnBikePresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    /**
     * Every back type calls finishFlow and returns true, marking the press handled.
     */
    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        finishFlow();
        return true;
    }
}
