/*
 * Parameter type for the electric-bike scene; it adds no fields.
 */
package com.didi.map.flow.scene.mainpage.bike;

import com.didi.map.flow.scene.mainpage.bike.base.BaseBikeSceneParam;

public class EBikeSceneParam extends BaseBikeSceneParam {
}
