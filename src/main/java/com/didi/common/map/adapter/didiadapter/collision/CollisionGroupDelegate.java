/*
 * Adapts the common collision-group interface onto a wrapped com.didi.map.outer CollisionGroup,
 * converting coordinate lists and marker options through Converter before forwarding each call.
 * The route, clear, remove and padding calls do nothing when the wrapped group is null.
 * addCollisionOverlay builds a chain of wrappers: the outer group creates the native marker, a
 * CollisionMarkerDelegate wraps it, and a common CollisionMarker wraps that delegate and keeps the
 * caller's options.
 */
package com.didi.common.map.adapter.didiadapter.collision;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.common.map.model.collision.ICollisionGroupDelegate;

import java.util.List;

public class CollisionGroupDelegate implements ICollisionGroupDelegate {

    private com.didi.map.outer.model.CollisionGroup collisionGroup;

    public CollisionGroupDelegate(com.didi.map.outer.model.CollisionGroup collisionGroup) {
        this.collisionGroup = collisionGroup;
    }

    @Override
    public void addRoute4Collision(List<LatLng> latlngs) {
        if (collisionGroup == null) {
            return;
        }

        collisionGroup.addRoute4Collision(Converter.converterLatLngList(latlngs));
    }

    @Override
    public void clearRoute4Collision() {
        if (collisionGroup == null) {
            return;
        }

        collisionGroup.clearRoute4Collision();
    }

    @Override
    public void remove() {
        if (collisionGroup == null) {
            return;
        }

        collisionGroup.remove();
    }

    @Override
    public CollisionMarker addCollisionOverlay(CollisionMarkerOption markerOptions) {
        // A null options object yields null before the wrapped group is touched.
        if(markerOptions == null) {
            return null;
        }
        com.didi.map.outer.model.CollisionMarker collisionMarker = this.collisionGroup.addCollisionOverlay(Converter.convertToCollisionMarkerOption(markerOptions));
        CollisionMarkerDelegate collisionMarkerDelegate = new CollisionMarkerDelegate(collisionMarker);
        CollisionMarker marker = new CollisionMarker(collisionMarkerDelegate);
        // Stores the caller's common options on the returned marker, next to the converted object
        // the native marker was built from.
        marker.setOptions(markerOptions);
        return marker;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (collisionGroup == null) {
            return;
        }

        collisionGroup.setPadding(left, top, right, bottom);
    }
}
