/*
 * Gives access to the current map, a flow view and a MapToggle.
 */
package com.didi.bike.ammox.biz.map;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.biz.map.toggle.MapToggle;
import com.didi.common.map.Map;
import com.didi.map.flow.MapFlowView;

public interface MapComponent extends AmmoxService {
    Map getMap();

    MapFlowView getFlowProvider();

    MapToggle getToggle();
}
