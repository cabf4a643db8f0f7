/*
 * Swaps scenes: leaves the previous one if it is non-null, then enters and returns the new one.
 */
package com.didi.map.flow.scene;

public class SceneSwitcher {

    public static IScene switchScene(IScene preScene, IScene toScene) {
        if (preScene != null) {
            preScene.leave();
        }
        toScene.enter();
        return toScene;
    }

}
