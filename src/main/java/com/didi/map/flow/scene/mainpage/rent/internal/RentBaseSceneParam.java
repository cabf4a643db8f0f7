/*
 * Main-page scene parameters plus the listener that rent scenes notify when a city is selected.
 */
package com.didi.map.flow.scene.mainpage.rent.internal;

import com.didi.map.flow.scene.global.ICitySelectedListener;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;

public class RentBaseSceneParam extends MainPageSceneParam {
    public ICitySelectedListener rentCitySelectedListener;
}
