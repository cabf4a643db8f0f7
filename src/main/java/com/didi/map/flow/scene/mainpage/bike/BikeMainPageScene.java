/*
 * Bike main page scene that takes all its marker, polygon and gesture handling from the shared
 * bike base scene and only supplies its own fixed scene identifier string.
 */
package com.didi.map.flow.scene.mainpage.bike;

import com.didi.common.map.MapView;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.scene.mainpage.bike.base.BaseBikeMainPageScene;

public class BikeMainPageScene extends BaseBikeMainPageScene<BikeSceneParam> implements BikeSceneController {
    public BikeMainPageScene(BikeSceneParam param, MapView mapView, ComponentManager componentManager) {
        super(param, mapView, componentManager);
    }

    @Override
    public String getID() {
        return "OFO_MAINPAGE_SCENE_ID";
    }
}
