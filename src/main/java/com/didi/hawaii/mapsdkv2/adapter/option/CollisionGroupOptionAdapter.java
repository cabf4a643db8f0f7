/*
 * Copies screen padding, the default-engine flag and the collision threshold from a
 * CollisionGroupOption into new GLCollisionGroupOptions, field by field. The MapContext argument
 * is not used.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import com.didi.hawaii.mapsdkv2.core.MapContext;
import com.didi.map.outer.model.CollisionGroupOption;

public class CollisionGroupOptionAdapter {
    public com.didi.hawaii.mapsdkv2.core.overlay.collisiongroup.GLCollisionGroupOptions convert(CollisionGroupOption option, MapContext mapContext) {
        com.didi.hawaii.mapsdkv2.core.overlay.collisiongroup.GLCollisionGroupOptions groupOptions = new com.didi.hawaii.mapsdkv2.core.overlay.collisiongroup.GLCollisionGroupOptions();
        groupOptions.setScreenPadding(option.getScreenPadding());
        groupOptions.setUseDefaultCollisionEngine(option.useDefaultCollisionEngine());
        groupOptions.setCollisionThreshold(option.getCollisionThreshold());
        return groupOptions;
    }
}
