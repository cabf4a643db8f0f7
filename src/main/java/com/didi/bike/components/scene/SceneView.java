/*
 * View that receives the scene type chosen by its presenter.
 */
package com.didi.bike.components.scene;

import com.didi.onecar.base.ComponentView;

public interface SceneView extends ComponentView {
    void setSceneType(int sceneType);
}
