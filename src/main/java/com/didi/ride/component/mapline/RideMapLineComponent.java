/*
 * Picks the map-line presenter for the current ride page. The component reads the business type
 * from the params extras and reduces it to a bike flag. It then chooses a presenter class by page
 * ID and passes each one the context, the shared map from AmmoxBizService's map service and that
 * flag. The base component binds whatever this returns to its view.
 */
package com.didi.ride.component.mapline;

import android.content.Context;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.mapline.base.AbsMapLineComponent;
import com.didi.ride.component.mapline.base.AbsMapLinePresenter;
import com.didi.ride.component.mapline.end.RideEndServiceMapLinePresenter;
import com.didi.ride.component.mapline.onservice.RideOnServiceMapLinePresenter;
import com.didi.ride.component.mapline.presenter.RideBookMapLinePresenter;
import com.didi.ride.component.mapline.presenter.RideBookingMapLinePresenter;
import com.didi.ride.component.mapline.presenter.RideParkingCancelMapLinePresenter;
import com.didi.ride.component.mapline.presenter.RideShowVehiclesMapLinePresenter;
import com.didi.ride.component.mapline.waitrsp.RideWaitRspMapLinePresenter;

public class RideMapLineComponent extends AbsMapLineComponent {

    /**
     * 根据场景会创建不同的mapPresenter来处理各自场景的业务
     */
    @Override
    protected AbsMapLinePresenter onCreatePresenter(ComponentParams params) {
        // If the extras hold no value for this key, bikeType is null; the literal is the receiver
        // of equals, so that case gives false instead of throwing.
        String bikeType = params.extras.getString("key_biz_type");
        // Only the exact values "bike" and "ofo" set isBike; every other value, including null,
        // gives false.
        boolean isBike = "bike".equals(bikeType) || "ofo".equals(bikeType);
        return createRidePresenter(params.bizCtx.getContext(), params.pageID, isBike);
    }

    /**
     * Every branch passes the same three constructor arguments and differs only in the class. A
     * page ID other than 1005, 1010, 1015, 2014, 2015, 2016 or 2026 matches no branch, so the
     * method returns null.
     */
    private AbsMapLinePresenter createRidePresenter(Context context, int pageID, boolean isBike) {
        AbsMapLinePresenter rideMapLinePresenter = null;
        if (1005 == pageID) {
            // 等待接单
            rideMapLinePresenter = new RideWaitRspMapLinePresenter(context, AmmoxBizService.getMapService().getMap(), isBike);
        } else if (1010 == pageID) {
            // 行程中
            rideMapLinePresenter = new RideOnServiceMapLinePresenter(context, AmmoxBizService.getMapService().getMap(), isBike);
        } else if (1015 == pageID) {
            // 行程结束
            rideMapLinePresenter = new RideEndServiceMapLinePresenter(context, AmmoxBizService.getMapService().getMap(), isBike);
        } else if (2014 == pageID) {
            // 下单前
            rideMapLinePresenter = new RideBookMapLinePresenter(context, AmmoxBizService.getMapService().getMap(), isBike);
        } else if (2015 == pageID) {
            // 正在下单
            rideMapLinePresenter = new RideBookingMapLinePresenter(context, AmmoxBizService.getMapService().getMap(), isBike);
        } else if (2016 == pageID) {
            // 展示车辆
            rideMapLinePresenter = new RideShowVehiclesMapLinePresenter(context, AmmoxBizService.getMapService().getMap(), isBike);
        } else if (2026 == pageID) {
            rideMapLinePresenter = new RideParkingCancelMapLinePresenter(context, AmmoxBizService.getMapService().getMap(), isBike);
        }
        return rideMapLinePresenter;
    }
}
