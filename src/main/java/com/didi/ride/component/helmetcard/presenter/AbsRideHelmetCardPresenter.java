/*
 * Abstract base for the helmet card presenter that fixes the view model type to HelmetCardModel
 * and passes the context up to BaseComponentPresenter.
 */
package com.didi.ride.component.helmetcard.presenter;

import android.content.Context;

import com.didi.ride.base.BaseComponentPresenter;
import com.didi.ride.component.helmetcard.view.HelmetCardModel;

public abstract class AbsRideHelmetCardPresenter extends BaseComponentPresenter<HelmetCardModel> {
    public AbsRideHelmetCardPresenter(Context context) {
        super(context);
    }
}
