/*
 * Cross-city scene parameters: main-page settings plus the polygon source read on enter.
 */
package com.didi.map.flow.scene.mainpage.crosscity;

import com.didi.map.flow.scene.mainpage.MainPageSceneParam;

public class CrossCityMainPageSceneParam extends MainPageSceneParam {

    public IPolygonLatLngListGetter polygonLatLngListGetter;
}
