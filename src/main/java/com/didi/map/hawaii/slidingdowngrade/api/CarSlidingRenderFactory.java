/*
 * Static factory that returns a new CarSlidingRenderImpl for the given map on each call. The
 * private constructor keeps the class itself from being instantiated.
 */
package com.didi.map.hawaii.slidingdowngrade.api;

import com.didi.map.outer.map.DidiMap;

/**
 * 工厂类，渲染一辆车的工厂类，与地图对象的关联主要由调用者完成绑定
 */
public class CarSlidingRenderFactory {

    private CarSlidingRenderFactory() {
        //suppress the default construction
    }

    /**
     * 获取实例对象
     *
     * @return 此实例对象，可以进行render或者destory动作
     */
    public static final CarSlidingRender createRender(final DidiMap didiMap) {
        CarSlidingRender carRender = new CarSlidingRenderImpl(didiMap);
        return carRender;
    }
}
