/*
 * Base contract for scene controllers: frame the map's best view within a padding.
 */
package com.didi.map.flow.scene;

import com.didi.common.map.model.Padding;

public interface ISceneController {
    /**
     * 最佳视野
     */
    void doBestView(Padding padding);
}
