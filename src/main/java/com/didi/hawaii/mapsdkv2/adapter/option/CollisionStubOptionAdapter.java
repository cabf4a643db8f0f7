/*
 * Copies collision type, priority, type and screen bound from a CollisionStubOption into new
 * GLCollisionStubOptions. The MapContext argument is ignored.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import com.didi.hawaii.mapsdkv2.core.MapContext;
import com.didi.map.outer.model.CollisionStubOption;

public class CollisionStubOptionAdapter {

    /**
     * Shared instance, usable by every caller because convert keeps no state.
     */
    public static final CollisionStubOptionAdapter INSTANCE = new CollisionStubOptionAdapter();

    public com.didi.hawaii.mapsdkv2.core.overlay.collisionstub.GLCollisionStubOptions convert(CollisionStubOption options, MapContext mapContext) {
        com.didi.hawaii.mapsdkv2.core.overlay.collisionstub.GLCollisionStubOptions stubOption = new com.didi.hawaii.mapsdkv2.core.overlay.collisionstub.GLCollisionStubOptions();
        stubOption.setCollisionType(options.getCollisionType());
        stubOption.setPriority(options.getPriority());
        stubOption.setType(options.getType());
        stubOption.setScreenBound(options.getScreenBound());
        return stubOption;
    }

}
