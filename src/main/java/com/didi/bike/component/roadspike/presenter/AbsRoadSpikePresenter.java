/*
 * Presenter base type for the road-spike component, with no view contract beyond IView.
 */
package com.didi.bike.component.roadspike.presenter;

import android.content.Context;

import com.didi.bike.IComponentPresenter;
import com.didi.onecar.base.IView;

public abstract class AbsRoadSpikePresenter extends IComponentPresenter<IView> {

    public AbsRoadSpikePresenter(Context context) {
        super(context);
    }
}
