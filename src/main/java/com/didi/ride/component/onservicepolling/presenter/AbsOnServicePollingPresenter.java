package com.didi.ride.component.onservicepolling.presenter;

import android.content.Context;

import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.onservicepolling.view.IOnServicePollingView;

/**
 * Base of the presenters that poll the order while riding; the polling component has no UI.
 */
public class AbsOnServicePollingPresenter extends IPresenter<IOnServicePollingView> {

    public AbsOnServicePollingPresenter(Context context) {
        super(context);
    }
}
