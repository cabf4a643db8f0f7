/*
 * Tells whether the home scene is visible. An explicit value posted to sceneVisible takes
 * precedence. While none is set, the scene is visible unless the ParkDefaultConfig feature loads
 * and is enabled.
 */
package com.didi.bike.ebike.biz.home;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.biz.config.ParkDefaultConfig;

public class HomeSceneViewModel extends BaseViewModel {

    private BHLiveData<Boolean> sceneVisible = newLiveData();

    public boolean isSceneVisible() {
        Boolean value = sceneVisible.getValue();
        ParkDefaultConfig feature = ApolloFeatureLoader.loadFeature(ParkDefaultConfig.class);
        boolean defaultVisible = feature == null || !feature.isEnabled();
        return value != null ? value : defaultVisible;
    }
}
