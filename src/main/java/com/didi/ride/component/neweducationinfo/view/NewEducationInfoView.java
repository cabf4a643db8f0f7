/*
 * View contract driven by the education presenters: edu type selection, riding info, title text,
 * and the visibility of the tip, locked tip and education panel.
 */
package com.didi.ride.component.neweducationinfo.view;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.biz.data.riding.RideRidingInfo;

public interface NewEducationInfoView extends ComponentView {
    void showEduType(int type);

    void showRidingInfo(RideRidingInfo rideRidingInfo);

    void showTitle(String text);

    void setTipVisible(boolean isVisible);

    void showLockedTip(boolean isLocked, boolean isRiding);

    void setEduVisible(boolean isVisible);
}
