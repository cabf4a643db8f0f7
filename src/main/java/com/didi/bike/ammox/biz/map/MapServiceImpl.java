/*
 * Implements MapService by reading the Map from the global business context. At attach time it
 * wraps the base map service's my-location object in an IMyLocationMarkerOperator.
 */
package com.didi.bike.ammox.biz.map;

import android.content.Context;

import com.didi.bike.ammox.biz.map.mylocation.IMyLocationMarkerOperator;
import com.didi.bike.services.ServiceManager;
import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.map.flow.MapFlowView;
import com.didi.onecar.base.GlobalContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = MapService.class, priority = 8)
public class MapServiceImpl implements MapService {

    private Context mContext;

    private IMyLocationMarkerOperator myLocationMarkerOperator;


    @Override
    public Map getMap() {
        return GlobalContext.getBusinessContext().getMap();
    }

    @Override
    public MapView getMapView() {
        // Returns null; callers must handle a missing MapView.
        return null;
    }

    @Override
    public MapFlowView getMapFlowView() {
        // Each call builds a new MapFlowView from mContext, which is null before attachContext.
        return new MapFlowView(mContext);
    }

    @Override
    public IMyLocationMarkerOperator getMyLocationMarkerOperator() {
        // Null until attachContext has run.
        return myLocationMarkerOperator;
    }

    @Override
    public void attachContext(Context context) {
        this.mContext = context;
        // Fully qualified because it shares the simple name MapService with the interface
        // implemented here.
        com.quavinex.blackhorse.baseservice.map.MapService mapService = ServiceManager.getInstance().getService(context, com.quavinex.blackhorse.baseservice.map.MapService.class);
        myLocationMarkerOperator = new MyLocationMarkerOperatorWrapper(mapService.getMyLocation());
    }

    @Override
    public void onDetach() {

    }
}
