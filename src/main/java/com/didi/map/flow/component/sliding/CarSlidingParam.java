package com.didi.map.flow.component.sliding;

import com.didi.common.map.Map;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter;
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor;

/**
 * What the sliding cars need: the map, the car image, the product, where to ask for nearby cars
 * and how often (milliseconds).
 */
public class CarSlidingParam {

    public Map map;
    public ICarBitmapDescriptor bitmap;
    public IBizIdGetter bizId;
    public ICapacitiesGetter capacities;
    public int pullIntervalMs;

    public CarSlidingParam(Map map, ICarBitmapDescriptor bitmap, IBizIdGetter bizId, ICapacitiesGetter capacities,
                           int pullIntervalMs) {
        this.map = map;
        this.bitmap = bitmap;
        this.bizId = bizId;
        this.capacities = capacities;
        this.pullIntervalMs = pullIntervalMs;
    }
}
