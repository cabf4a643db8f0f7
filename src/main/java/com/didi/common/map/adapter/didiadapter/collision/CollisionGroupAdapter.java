/*
 * Creates collision overlays on the wrapped CollisionGroup. Each options object is converted and
 * added to the group, and the returned marker is wrapped twice: first in a CollisionMarkerAdapter,
 * then in an OverlayWrapper that also keeps the original options.
 */
package com.didi.common.map.adapter.didiadapter.collision;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.model.collision.OverlayFactory;
import com.didi.common.map.model.collision.OverlayOptions;
import com.didi.common.map.model.collision.OverlayWrapper;
import com.didi.map.outer.model.CollisionGroup;
import com.didi.map.outer.model.CollisionMarker;

/**
 * Description: 避让图层的Adapter
 */

public class CollisionGroupAdapter implements OverlayFactory {

    private CollisionGroup collisionGroup;

    public CollisionGroupAdapter(CollisionGroup collisionGroup) {
        this.collisionGroup = collisionGroup;
    }

    @Override
    public OverlayWrapper create(OverlayOptions options) {
        OverlayWrapper wrapper = null;
        // Null options create nothing and return null, so callers must check the result.
        if (options != null) {
            CollisionMarker marker = collisionGroup.addCollisionOverlay(Converter.toCollisionOption(options));
            CollisionMarkerAdapter markerAdapter = new CollisionMarkerAdapter(marker);
            wrapper = new OverlayWrapper(markerAdapter);
            wrapper.setOptions(options);
        }

        return wrapper;
    }
}
