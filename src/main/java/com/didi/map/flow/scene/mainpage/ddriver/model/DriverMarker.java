/*
 * Pairs a map marker with the driver it shows.
 */
package com.didi.map.flow.scene.mainpage.ddriver.model;

import com.didi.common.map.model.Marker;

public class DriverMarker {

    public Marker marker;
    public DDriver driver;
}
