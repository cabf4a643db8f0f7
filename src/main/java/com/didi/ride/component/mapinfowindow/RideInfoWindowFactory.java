/*
 * Picks the info-window presenter for a component host. It reads the biz type from the host's
 * arguments to decide bike mode. It then maps the host's numeric type to one of four presenter
 * classes, each built with the host owner's context. Types with no mapping yield a null presenter.
 */
package com.didi.ride.component.mapinfowindow;

import android.content.Context;

import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.mapinfowindow.base.AbsInfoWindowComponent;
import com.didi.ride.component.mapinfowindow.base.AbsInfoWindowPresenter;
import com.didi.ride.component.mapinfowindow.onservice.RideOnServiceInfoWindowPresenter;
import com.didi.ride.component.mapinfowindow.presenter.RideBookInfoWindowPresenter;
import com.didi.ride.component.mapinfowindow.presenter.RideShowVehiclesInfoWindowPresenter;
import com.didi.ride.component.mapinfowindow.waitrsp.RideWaitRspInfoWindowPresenter;

public class RideInfoWindowFactory extends AbsInfoWindowComponent {
    @Override
    protected IPresenter createPresenter(ComponentHost componentHost) {
        return resolvePresenter(componentHost);
    }

    protected AbsInfoWindowPresenter resolvePresenter(ComponentHost componentHost) {
        String bizType = componentHost.args.getString("key_biz_type");
        // Either "bike" or an empty biz type gives bike mode; a missing key (null) or any other
        // value does not, since equals on null returns false.
        boolean bikeMode = "bike".equals(bizType) || "".equals(bizType);
        return presenterForType(componentHost.owner.getContext(), componentHost.type, bikeMode);
    }

    private AbsInfoWindowPresenter presenterForType(Context context, int type, boolean bikeMode) {
        if (1005 == type) {
            return new RideWaitRspInfoWindowPresenter(context, bikeMode);
        } else if (1010 == type) {
            return new RideOnServiceInfoWindowPresenter(context, bikeMode);
        } else if (2014 == type || 2015 == type) {
            // Both types share one presenter class; the boolean is true only for 2015.
            return new RideBookInfoWindowPresenter(context, bikeMode, 2015 == type);
        } else if (2016 == type) {
            // 显示周边车辆
            return new RideShowVehiclesInfoWindowPresenter(context, bikeMode);
        }
        // Any other type falls through to null.
        return null;
    }
}
