/*
 * Maps a stage code to the reset-map presenter for that stage, falling back to
 * RideHomeResetMapPresenter for any code not listed.
 */
package com.didi.ride.component.mapreset.factory;

import android.content.Context;

import com.didi.ride.component.mapreset.base.AbsResetMapPresenter;
import com.didi.ride.component.mapreset.presenter.RideHomeResetMapPresenter;
import com.didi.ride.component.mapreset.presenter.ofo.BikeEndServiceResetMapPresenter;
import com.didi.ride.component.mapreset.presenter.ofo.BikeOnServiceResetMapPresenter;
import com.didi.ride.component.mapreset.presenter.ofo.BikeWaitRspResetMapPresenter;
import com.didi.ride.component.mapreset.presenter.ofo.HTWSearchResultResetMapPresenter;

/**
 * 地图复位Presenter工厂类
 */
public class ResetMapPresenterFactory {

    private boolean enabled;

    public ResetMapPresenterFactory(boolean enabled) {
        this.enabled = enabled;
    }

    public AbsResetMapPresenter createPresenter(Context context, int stage) {
        // Codes 1001 and 2010 share a presenter type; each call builds a new instance, so every
        // caller gets its own presenter.
        switch (stage) {
            case 1001:
            case 2010:
                return new RideHomeResetMapPresenter(context);
            case 1005:
                return new BikeWaitRspResetMapPresenter(context);
            case 1010:
                return new BikeOnServiceResetMapPresenter(context);
            case 1015:
                return new BikeEndServiceResetMapPresenter(context);
            case 2012:
                return new HTWSearchResultResetMapPresenter(context);
        }

        // Unlisted stages get the same presenter type as 1001, so this method never returns null.
        return new RideHomeResetMapPresenter(context);
    }
}
