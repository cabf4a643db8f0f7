/*
 * Plain holder of inputs for the cheaper-carpool confirm scene. The scene reads only
 * startEndMarkerModel, whose start point becomes the walk-line target.
 */
package com.didi.map.flow.scene.order.confirm.cheaperCarpool;

import com.didi.map.flow.component.walkroute.WalkRouteParam;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.global.IPaddingGetter;

public class CheaperCarpoolConfirmSceneParam {

    public StartEndMarkerModel startEndMarkerModel;
    /**
     * 路线参数
     */
    public WalkRouteParam walkRouteParam;
    public IPaddingGetter getter;
    /**
     * 业务线ID
     */
    public IBizIdGetter bizId;
}
