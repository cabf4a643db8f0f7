/*
 * Abstract base for the ride-info presenters; it fixes the view type to RideInfoView, and each
 * implementation supplies its own ride data source.
 */
package com.didi.bike.components.oforideinfo.presenter;

import android.content.Context;

import com.didi.bike.components.oforideinfo.ui.view.RideInfoView;
import com.didi.onecar.base.IPresenter;

public abstract class AbsOfoRideInfoPresenter extends IPresenter<RideInfoView> {

    public AbsOfoRideInfoPresenter(Context context) {
        super(context);
    }

}
