/*
 * Contract the bike-info presenters write to: one text slot on the left and one on the right.
 */
package com.didi.ride.component.bikeinfo.view;

import com.didi.onecar.base.ComponentView;

public interface BikeInfoView extends ComponentView {

    void setLeftText(String string);

    void setRightText(String string);

}
