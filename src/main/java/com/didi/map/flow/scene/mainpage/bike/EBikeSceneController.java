/*
 * Empty controller type for the electric-bike scene; it adds no methods.
 */
package com.didi.map.flow.scene.mainpage.bike;

import com.didi.map.flow.scene.mainpage.bike.base.BaseBikeSceneController;

public interface EBikeSceneController extends BaseBikeSceneController {

}
