/*
 * Contract for the e-bike info view: presenters push endurance, booking and fee data in, and get
 * fee-rule taps back through the nested listener.
 */
package com.didi.ride.component.ebikeinfo.view;

import com.didi.onecar.base.IView;
import com.didi.ride.component.ebikeinfo.model.EstimateFeeModel;

public interface IRideEBikeInfoView extends IView{

    void setEnduranceInfo(int data);

    void setBookingInfo(String label, int value, String subValue, int unitId);

    void setFeeInfo(EstimateFeeModel model);

    void setReadyBookFeeInfo(EstimateFeeModel model);

    void setRideEBikeInfoViewListener(RideEBikeInfoViewListener listener);

    interface RideEBikeInfoViewListener {
        void onClickFeeRule();
    }
}
