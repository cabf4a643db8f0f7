/*
 * Education panel presenter for the HTW product line. Its riding info observer shows the
 * route-plan button (edu type 2) when the current order's close way is not primary, the route-plan
 * config is enabled and the ride is in the operating region. It then hands the info to the shared
 * title and countdown handling.
 */
package com.didi.ride.component.neweducationinfo.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.ride.biz.config.NearbyRoutePlanConfig;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.order.RideOrderManager;

public class HTWNewEducationInfoPresenter extends AbsNewEducationInfoPresenter {

    public HTWNewEducationInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigns the observer before super.onCreate registers it.
        initRidingInfoObserver();
        super.onCreate(savedInstanceState);
    }

    private void initRidingInfoObserver() {
        ridingInfoObserver = new Observer<RideRidingInfo>() {
            @Override
            public void onChanged(RideRidingInfo rideRidingInfo) {
                dispatchRidingInfo(rideRidingInfo);
            }

            public void dispatchRidingInfo(RideRidingInfo rideRidingInfo) {
                handleHtwRidingInfo(rideRidingInfo);
            }
        };
    }

    private void handleHtwRidingInfo(RideRidingInfo info) {
        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        NearbyRoutePlanConfig routePlanConfig = ApolloFeatureLoader.loadFeature(NearbyRoutePlanConfig.class);
        if (!order.isCloseWayPrimary()
                && routePlanConfig.isEnabled()
                && info.isInOpRegion()) {
            view.showEduType(2);
        }
        super.handleRidingInfo(info);
    }
}
