/*
 * Scene parameters with a click listener for map taps, drags and user zooms.
 */
package com.didi.map.flow.scene.mainpage.bike.base;

import com.didi.map.flow.scene.mainpage.MainPageSceneParam;

public class BaseBikeSceneParam extends MainPageSceneParam {
    public MapClickListener mapClickListener;
}
