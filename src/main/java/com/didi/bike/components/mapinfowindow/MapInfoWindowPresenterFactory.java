/*
 * Chooses which info-window presenter, the bubble above the map, to create for a host from its
 * business type and scene number. onCreatePresenter delegates to buildPresenter, which sends each
 * business type to its own helper, and each helper switches on the scene. For some combinations
 * the result is null, so callers of onCreatePresenter must be ready for no presenter.
 */
package com.didi.bike.components.mapinfowindow;

import android.content.Context;

import com.didi.bike.components.mapinfowindow.onservice.BHOnServiceInfoWindowPresenter;
import com.didi.bike.components.mapinfowindow.onservice.BikeOnServiceInfoWindowPresenter;
import com.didi.bike.components.mapinfowindow.search.BHSearchInfoWindowPresenter;
import com.didi.bike.components.mapinfowindow.search.HTWSearchInfoWindowPresenter;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.mapinfowindow.base.AbsInfoWindowComponent;
import com.didi.ride.component.mapinfowindow.base.AbsInfoWindowPresenter;
import com.didi.ride.component.mapinfowindow.base.InfoWindowPresenter;

/**
 * 地图上方气泡组件
 */
public class MapInfoWindowPresenterFactory extends AbsInfoWindowComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentHost host) {
        // Can return null, as in the "ebike" case with scene 1001.
        return buildPresenter(host);
    }

    //按业务线和场景选择气泡Presenter
    protected AbsInfoWindowPresenter buildPresenter(ComponentHost host) {
        // "ofo" and "ebike" pick their own presenters and any other value gets the generic one.
        String businessType = host.businessType;
        // The host's fragment must already be attached so that getContext gives a usable context
        // for the presenter.
        final Context context = host.fragment.getContext();
        AbsInfoWindowPresenter presenter;
        if ("ofo".equals(businessType)) {
            presenter = createHtwPresenter(context, host.scene, HtwHelper.isHtwFlag(host.extras));
        } else if ("ebike".equals(businessType)) {
            presenter = createBhPresenter(context, host.scene);
        } else {
            presenter = new InfoWindowPresenter(context);
        }
        return presenter;
    }

    private AbsInfoWindowPresenter createHtwPresenter(Context context, int scene, boolean isLastGuideEBike) {
        AbsInfoWindowPresenter presenter;
        // Scene 2012 gets the search bubble and 1010 the on-service bubble, and any other scene
        // falls back to InfoWindowPresenter. For example, "ofo" with scene 1010 yields
        // BikeOnServiceInfoWindowPresenter.
        if (2012 == scene) {
            presenter = new HTWSearchInfoWindowPresenter(context);

        } else if (1010 == scene) {
            presenter = new BikeOnServiceInfoWindowPresenter(context);
        } else {
            presenter = new InfoWindowPresenter(context);
        }
        return presenter;
    }

    private AbsInfoWindowPresenter createBhPresenter(Context context, int scene) {
        AbsInfoWindowPresenter presenter;
        // Scene 1001 deliberately yields no presenter. For example, "ebike" with scene 1001 makes
        // buildPresenter return null.
        if (1001 == scene) {
            presenter = null;
        } else if (1010 == scene) {
            presenter = new BHOnServiceInfoWindowPresenter(context);
        } else if (2012 == scene) {
            presenter = new BHSearchInfoWindowPresenter(context);

        } else {
            presenter = new InfoWindowPresenter(context);
        }
        return presenter;
    }
}
