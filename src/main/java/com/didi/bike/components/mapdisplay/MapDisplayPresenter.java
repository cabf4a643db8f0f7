/*
 * Presenter group for the map display screen that hands the context and arguments to
 * LifecyclePresenterGroup and keeps no state of its own.
 */
package com.didi.bike.components.mapdisplay;

import android.content.Context;
import android.os.Bundle;

import com.didi.onecar.base.DialogEventDispatcher;
import com.didi.ride.base.LifecyclePresenterGroup;

public class MapDisplayPresenter extends LifecyclePresenterGroup<DialogEventDispatcher> {

    public MapDisplayPresenter(Context context, Bundle arguments, String parentScene) {
        super(context, arguments);
    }
}
