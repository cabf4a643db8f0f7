/*
 * Group view contract whose bottom component is refreshed with a boolean ofo-bike flag.
 */
package com.didi.ride.ui.onservice;

import com.didi.onecar.base.IGroupView;

public interface BaseOnServiceView extends IGroupView {

    void updateBottomComponent(boolean isOfoBike);
}
