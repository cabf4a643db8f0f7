/*
 * Concrete panel bar presenter that adds nothing to the base presenter's behaviour.
 */
package com.didi.ride.component.xpanelbar.presenter;

import android.content.Context;

public class RideXPanelBarPresenter extends AbsRideXPanelBarPresenter {

    public RideXPanelBarPresenter(Context context) {
        super(context);
    }
}
