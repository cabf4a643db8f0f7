/*
 * Common base type for road-spike presenters, which work against a plain ComponentView.
 */
package com.didi.ride.component.roadspike.presenter;

import android.content.Context;

import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;

public abstract class AbsRoadSpikePresenter extends IPresenter<ComponentView> {

    public AbsRoadSpikePresenter(Context context) {
        super(context);
    }
}
