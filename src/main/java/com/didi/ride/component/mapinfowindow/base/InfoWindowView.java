/*
 * The operations a presenter can ask of the info window view: show content or a countdown on a
 * marker found by tag, hide a tagged marker's window, and attach an event listener to the markers
 * with a given uid.
 */
package com.didi.ride.component.mapinfowindow.base;

import com.didi.common.map.Map;
import com.didi.onecar.base.ComponentView;
import com.didi.ride.component.mapinfowindow.model.CircleCountWrapper;
import com.didi.ride.component.mapinfowindow.model.ContentProvider;

public interface InfoWindowView extends ComponentView {

    boolean showInfo(ContentProvider model);

    void showCircleCount(CircleCountWrapper wrapper);

    void hideInfo(String infoWindowTag);

    void setMarkerListener(String markerUid, Map.MapEventListener eventListener);
}
