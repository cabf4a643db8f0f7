/*
 * getMap reads the map from ActivityStack on each call, and getFlowProvider builds a new
 * MapFlowView from the init2 context each time. The toggle is made once in init2, wrapping the
 * MapService's location listener. init2 must run before getFlowProvider or getToggle, or they get
 * a null context or a null toggle.
 */
package com.didi.bike.ammox.biz.map;

import android.content.Context;

import com.didi.bike.ammox.biz.map.toggle.MapToggle;
import com.didi.bike.services.ServiceManager;
import com.didi.common.map.Map;
import com.didi.map.flow.MapFlowView;
import com.didi.onecar.base.ActivityStack;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.map.MapService;

@ServiceInfo(priority = 8)
public class MapComponentImpl implements MapComponent {

    private Context context;
    private MapToggle toggle;

    @Override
    public void init2(Context context) {
        this.context = context;
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        toggle = new MapToggleAdapter(mapService.getLocationService());
    }

    @Override
    public Map getMap() {
        return ActivityStack.getInstance().getMap();
    }

    @Override
    public MapFlowView getFlowProvider() {
        return new MapFlowView(context);
    }

    @Override
    public MapToggle getToggle() {
        return toggle;
    }
}
