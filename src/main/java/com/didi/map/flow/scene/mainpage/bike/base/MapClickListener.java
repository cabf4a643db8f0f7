/*
 * Declares three no-argument callbacks: click, map drag, and zoom by user click.
 */
package com.didi.map.flow.scene.mainpage.bike.base;

public interface MapClickListener {

    void onClick();
    void onMapDrag();
    void onMapZoomByUserClick();
}
