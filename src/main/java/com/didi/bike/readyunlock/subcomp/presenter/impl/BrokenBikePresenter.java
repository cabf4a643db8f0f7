/*
 * Interrupt page presenter that always forwards results with the view's page type and narrows
 * getHandler to a NewRideUnlockHandler. Because the base handleResult reads the handler field
 * directly, results still reach any handler type, while sendResult reaches only a
 * NewRideUnlockHandler.
 */
package com.didi.bike.readyunlock.subcomp.presenter.impl;

import android.content.Context;

import com.didi.bike.readyunlock.RideUnlockHandler;
import com.didi.bike.readyunlock.handler.NewRideUnlockHandler;
import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;

public class BrokenBikePresenter extends RideAbsInterruptPresenter {
    @Override
    public RideUnlockHandler getHandler() {
        return getNewRideHandler();
    }

    public BrokenBikePresenter(Context context) {
        super(context);
    }

    @Override
    public void handleResult(int pageType, int button) {
        // The caller's pageType argument is ignored in favour of the view state.
        super.handleResult(getPageType(), button);
    }

    public NewRideUnlockHandler getNewRideHandler() {
        RideUnlockHandler handler = super.getHandler();
        // Any other handler type yields null, so sendResult returns without sending.
        if (handler instanceof NewRideUnlockHandler) {
            return (NewRideUnlockHandler) handler;
        }
        return null;
    }

}
