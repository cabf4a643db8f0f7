/*
 * Contract for a riding-info view: a time row, a fee row in two forms, a charging-soon tip, and a
 * listener for buy-card and question taps.
 */
package com.didi.ride.component.ridinginfo.view;

import com.didi.onecar.base.IView;
import com.didi.ride.biz.data.resp.RideCardTip;

/**
 * RideRidingInfoComponent 对应的接口
 *
 */
public interface IRidingInfoView extends IView {
    void setTimeLayout(boolean isTempUnlocked, String ridingTime, long endTime, boolean parkingCountDown, String runnedDistance);

    void setFeeLayout(String ridingFee,String ridingCountDown, String definedPrice);

    /**
     * This overload differs from the one above only in the type of its third argument, so passing
     * a bare null literal there will not compile as ambiguous.
     */
    void setFeeLayout(String title, String ridingCountDown, RideCardTip rideCardTip);

    void setChargeSoonLayout(RideCardTip rideCardTip);

    void setRideInfoItemClickListener(RideInfoItemClickListener listener);

    interface RideInfoItemClickListener {
        void onBuyCardClick(String url, int buyCardRemind);

        void onQuestionClick();
    }
}
