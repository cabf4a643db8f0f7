/*
 * Lists the operations OverlayWrapper forwards to a concrete overlay: clearing, data, options
 * updates, click listener and type.
 */
package com.didi.common.map.model.collision;

public interface OverlayDelegate {

    void clear();

    Object getData();

    void update(OverlayOptions update);

    void setClickListener(OverlayWrapper.ClickListener clickListener);


    int getType();

}
