package com.didi.ride.component.mapinfowindow.base;

import android.content.Context;
import android.os.Bundle;

import com.didi.onecar.base.IPresenter;

/**
 * Base presenter for map info windows, typed to drive an InfoWindowView.
 */
public abstract class AbsInfoWindowPresenter extends IPresenter<InfoWindowView> {

    public AbsInfoWindowPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        bindViewModels(arguments);
    }

    /** Where an info window presenter takes the page's view models and starts observing them. */
    protected void bindViewModels(Bundle savedInstanceState) {
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        onRecycle();
    }

    /** The counterpart of the presenter's start: undoes its subscriptions once it leaves the page. */
    protected void onRecycle() {
    }
}
