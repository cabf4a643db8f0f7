/*
 * Contract for the travel-info view: the presenter feeds it trip data and growth text, and
 * receives fee-area and expand-arrow taps through the nested listener.
 */
package com.didi.ride.en.component.travelinfo.view;

import com.didi.onecar.base.IView;
import com.didi.ride.en.component.travelinfo.model.TravelInfo;

public interface IRideTravelInfoView extends IView {
    public interface RideTravelInfoViewListener {
        void onClickFee();
        void onClickExpand();
    }

    void setRideTravelInfoViewListener(RideTravelInfoViewListener listener);

    void setTravelInfo(TravelInfo travelInfo);

    void setGrowthValueText(String growthValue);
}
