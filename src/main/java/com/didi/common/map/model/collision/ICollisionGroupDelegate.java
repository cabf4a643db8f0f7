package com.didi.common.map.model.collision;

import com.didi.common.map.model.LatLng;

import java.util.List;

/** What a map vendor does for a group of collision markers that keep clear of each other and of a route. */
public interface ICollisionGroupDelegate {

    void addRoute4Collision(List<LatLng> latlngs);

    void clearRoute4Collision();

    void remove();

    CollisionMarker addCollisionOverlay(CollisionMarkerOption markerOptions);

    void setPadding(int left, int top, int right, int bottom);
}
