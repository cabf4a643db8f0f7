/*
 * Contract for a map drawing scene: enter starts drawing from a given input config, and leave
 * removes what it drew.
 */
package com.didi.map.element.draw;

import com.didi.map.element.draw.model.MapElementDrawInputConfig;

public interface IMapElementDrawInterface {
    /**
     * 进入地图元素
     */
    void enter(MapElementDrawInputConfig inputConfig);

    /**
     * 离开地图元素
     */
    void leave();
}
