/*
 * Contract for the travel info part of the in-ride card: the presenter pushes trip data and
 * growth-value text in and gets fee and expand clicks back through the listener.
 */
package com.didi.ride.component.travelinfo.view;

import com.didi.onecar.base.IView;
import com.didi.ride.component.travelinfo.model.TravelInfo;

/**
 * 行程中骑行卡片的行程信息部分
 */
public interface IRideTravelInfoView extends IView {

    void setTravelInfo(TravelInfo info);

    /**
     * 设置成长值文案
     */
    void setGrowthValueText(String text);

    void setRideTravelInfoViewListener(RideTravelInfoViewListener listener);

    interface RideTravelInfoViewListener {
        void onClickFee();

        void onClickExpand();
    }

}
