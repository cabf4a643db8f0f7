/*
 * Contract between the travel info presenter and its view: the presenter pushes fee, rows and
 * growth text, and the view reports clicks through Listener.
 */
package com.didi.ride.component.travelinfo.view;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.component.travelinfo.model.TravelInfoModel;

/**
 * description: 行程详情view
 */
public interface TravelInfoView extends ComponentView {

    void showInfo(TravelInfoModel model);

    void setListener(Listener listener);

    void setGrowthValue(String value);

    interface Listener {

        void onFeeDetailClick();

        void onInfoExpanded();
    }
}
