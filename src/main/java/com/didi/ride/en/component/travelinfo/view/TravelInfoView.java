/*
 * View contract that receives a built travel info model and a grade score text.
 */
package com.didi.ride.en.component.travelinfo.view;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.en.component.travelinfo.model.TravelInfoModel;

public interface TravelInfoView extends ComponentView {

    void showTravelInfo(TravelInfoModel model);

    void showGradeScore(String content);
}
