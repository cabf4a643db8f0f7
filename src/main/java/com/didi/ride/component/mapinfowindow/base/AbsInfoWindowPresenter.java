package com.didi.ride.component.mapinfowindow.base;

import android.content.Context;

import com.didi.onecar.base.IPresenter;

/**
 * Base presenter for map info windows, typed to drive an InfoWindowView.
 */
public abstract class AbsInfoWindowPresenter extends IPresenter<InfoWindowView> {

    public AbsInfoWindowPresenter(Context context) {
        super(context);
    }
}
