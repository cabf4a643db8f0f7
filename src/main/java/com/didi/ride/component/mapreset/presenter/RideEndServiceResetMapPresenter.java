/*
 * No overrides: the base ride presenter's view-model-driven reset handles everything here.
 */
package com.didi.ride.component.mapreset.presenter;

import android.content.Context;

/**
 * 结束行程页，地图重置的Presenter
 */
public class RideEndServiceResetMapPresenter extends AbsRideResetMapPresenter {

    public RideEndServiceResetMapPresenter(Context context, String bizScene) {
        super(context, bizScene);
    }
}
