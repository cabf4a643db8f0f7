/*
 * Builds the ride map widget by pairing a DefaultMapWidgetView with a presenter picked by page ID,
 * then binds them so clicks on the view reach the presenter. The business type read from the
 * extras decides the bike flag that each presenter receives.
 */
package com.didi.ride.component.mapwidget;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.mapwidget.presenter.AbsMapWidgetPresenter;
import com.didi.ride.component.mapwidget.presenter.RideBookingMapWidgetPresenter;
import com.didi.ride.component.mapwidget.presenter.RideOnServiceMapWidgetPresenter;
import com.didi.ride.component.mapwidget.presenter.RideUnlockMapWidgetPresenter;
import com.didi.ride.component.mapwidget.view.DefaultMapWidgetView;
import com.didi.ride.component.mapwidget.view.MapWidgetView;

public class RideMapWidgetComponent extends BaseComponent<MapWidgetView, AbsMapWidgetPresenter> {

    @Override
    protected void bind(ComponentParams params, MapWidgetView mapWidgetView, AbsMapWidgetPresenter absMapWidgetPresenter) {
        // The presenter is registered as the view's button-click listener, so each presenter type
        // must be accepted by setButtonClickListener.
        mapWidgetView.setButtonClickListener(absMapWidgetPresenter);
    }

    @Override
    protected MapWidgetView onCreateView(ComponentParams params, ViewGroup viewGroup) {
        return new DefaultMapWidgetView(params.bizCtx.getContext(), viewGroup);
    }

    @Override
    protected AbsMapWidgetPresenter onCreatePresenter(ComponentParams params) {
        String bikeType = params.extras.getString("key_biz_type");
        // ofo 目前跟 bike 处理一样
        boolean isMobike = "bike".equals(bikeType) || "ofo".equals(bikeType);

        int pageId = params.pageID;
        if (pageId == 1005) {
            return new RideUnlockMapWidgetPresenter(params.bizCtx.getContext(), isMobike);
        } else if (pageId == 1010) {
            return new RideOnServiceMapWidgetPresenter(params.bizCtx.getContext(), isMobike);
        } else if (pageId == 2015) {
            return new RideBookingMapWidgetPresenter(params.bizCtx.getContext(), isMobike);
        }


        // Any page ID other than 1005, 1010 or 2015 gets a null presenter.
        return null;
    }
}
