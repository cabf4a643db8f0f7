/*
 * Input bundle for the carpool confirm scene. It carries the marker data, display mode, pool
 * stations, walking route settings, car sliding inputs and a station-selection callback. Its
 * public fields are read directly by the scene and its display modes.
 */
package com.didi.map.flow.scene.order.confirm.carpool;

import com.didi.common.map.model.Marker;
import com.didi.map.flow.component.walkroute.WalkRouteParam;
import com.didi.map.flow.model.FlierPoolStationModel;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.global.IPaddingGetter;
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter;
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.List;

public class CarpoolConfirmSceneParam {

    /**
     * 只显示起点
     */
    public static final int MODE_ONLY_START = 1;
    /**
     * 显示起终点
     */
    public static final int MODE_START_END = 2;
    /**
     * 显示起点，动画
     */
    public static final int MODE_START_WITH_ANIM = 3;

    public StartEndMarkerModel startEndMarkerModel;
    /**
     * This holds one of the MODE_ constants; the scene treats any other value as MODE_START_END.
     */
    public int displayMode;
    public boolean isAnim;
    public List<FlierPoolStationModel> stations;
    public boolean isShowPoolstationTips;
    /**
     * Values under 5000 are replaced by 10000 when the scene builds its car sliding component.
     */
    public int slidingInterval;
    /**
     * This object is changed in place: a station tap overwrites its start and destination before
     * the walk route is created.
     */
    public WalkRouteParam walkRouteParam;
    public StationSelectedCallback cb;
    public IPaddingGetter getter;
    public ICapacitiesGetter capacities;
    public ICarBitmapDescriptor bitmap;
    public IBizIdGetter bizId;
    /**
     * This must be non-null for MODE_START_WITH_ANIM to take effect; otherwise the start/end mode
     * is used.
     */
    public RpcPoiBaseInfo startInfo;

    /**
     * It is called after a station tap has already moved the start marker and redrawn the walk
     * route.
     */
    public interface StationSelectedCallback {
        void onStationSelected(Marker selMarker, FlierPoolStationModel stationModel);
    }

}
