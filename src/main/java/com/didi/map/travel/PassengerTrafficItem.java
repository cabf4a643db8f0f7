/*
 * Describes one traffic segment of a route by status, start and end index, point and ratio.
 */
package com.didi.map.travel;

import com.didi.map.outer.model.LatLng;

public class PassengerTrafficItem {

    public int status;
    public int startIndex;
    public int endIndex;
    public LatLng startPoint;
    public LatLng endPoint;
    public int startRatio = 0;
    public int endRatio = 0;


}
