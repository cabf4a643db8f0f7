package com.didi.bike.ebike.biz.home;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.ride.base.map.MapViewport;

public class ResetMapViewModel extends BaseViewModel {

    /**
     * The padding of the viewport to restore the map to, while regionTarget asks the map to fit a
     * set of points or a circle.
     */
    private BHLiveData<MapViewport.MapPadding> mapState = newLiveData();

    private BHLiveData<MapRegionTarget> regionTarget = newLiveData();

    public BHLiveData<MapViewport.MapPadding> getMapState() {
        return mapState;
    }

    public BHLiveData<MapRegionTarget> getRegionTarget() {
        return regionTarget;
    }
}
