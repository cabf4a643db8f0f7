/*
 * Bundles the inputs an order-confirm map scene needs: the start and end points with their icon
 * resources, plus getter and descriptor objects that are passed through unchanged. The
 * constructors only store values. Every field is public and can be changed after construction.
 */
package com.didi.map.flow.scene.order.confirm.normal;

import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.global.IPaddingGetter;
import com.didi.map.flow.scene.global.IUserInfoGetter;
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter;
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class OrderConfirmSceneParam {
    public StartEndMarkerModel startEndMarkerModel;
    public IPaddingGetter getter;
    public IBizIdGetter bizId;
    public ICapacitiesGetter capacities;
    public ICarBitmapDescriptor bitmap;
    public IUserInfoGetter user;
    public int slidingInterval;
    //是否展示车型&路线
    public boolean isShowCarRoute;

    /**
     * Shorter form for callers that don't choose the car-and-route flag; it delegates to the full
     * constructor with that flag set to false.
     */
    public OrderConfirmSceneParam(RpcPoiBaseInfo start, int startIconResourceId, RpcPoiBaseInfo end,
                                  int endIconResourceId, IPaddingGetter getter, IBizIdGetter bizId, ICapacitiesGetter capacities,
                                  ICarBitmapDescriptor bitmap, IUserInfoGetter user,
                                  int interval) {
        this(start, startIconResourceId, end, endIconResourceId, getter, bizId, capacities, bitmap, user, interval, false);
    }

    public OrderConfirmSceneParam(RpcPoiBaseInfo start, int startIconResourceId, RpcPoiBaseInfo end,
                                  int endIconResourceId, IPaddingGetter getter, IBizIdGetter bizId, ICapacitiesGetter capacities,
                                  ICarBitmapDescriptor bitmap, IUserInfoGetter user, int interval, boolean isShowCarRoute) {
        // The start and end points and both icon resource ids are folded into one marker model, so
        // readers take them from startEndMarkerModel and not from separate fields.
        startEndMarkerModel = new StartEndMarkerModel(start, startIconResourceId, end, endIconResourceId);
        this.getter = getter;
        this.bizId = bizId;
        this.capacities = capacities;
        this.bitmap = bitmap;
        this.user = user;
        // The interval argument is stored as slidingInterval with no range check, so zero or
        // negative values pass through.
        slidingInterval = interval;
        this.isShowCarRoute = isShowCarRoute;
    }
}
