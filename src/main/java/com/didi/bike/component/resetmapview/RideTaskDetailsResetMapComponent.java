/*
 * Provides the reset-map presenter for the ride task details scene, passing a fixed type name.
 */
package com.didi.bike.component.resetmapview;

import android.content.Context;

import com.didi.bike.component.resetmapview.presenter.AbsResetMapPresenter;
import com.didi.bike.component.resetmapview.presenter.RideTaskDetailsResetMapPresenter;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.IPresenter;

public class RideTaskDetailsResetMapComponent extends ResetMapViewComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentHost host) {
        return createPresenter(host);
    }

    protected AbsResetMapPresenter createPresenter(ComponentHost host) {
        String typeName = "ofo";
        return createTaskDetailsPresenter(host.hostView.getContext(), host.sceneId, typeName);
    }

    public AbsResetMapPresenter createTaskDetailsPresenter(Context context, int sceneId, String typeName) {
        // Only scene 2001 gets a presenter; any other scene returns null, which turns the reset
        // click into a no-op in the base binding.
        if (sceneId == 2001) {
            return new RideTaskDetailsResetMapPresenter(context, typeName);
        }
        return null;
    }
}
