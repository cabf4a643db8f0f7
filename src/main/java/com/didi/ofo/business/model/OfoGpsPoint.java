/*
 * A serializable GPS fix holding position, altitude, speed and accuracy; OfoOrder keeps a path of
 * these.
 */
package com.didi.ofo.business.model;

import java.io.Serializable;

public class OfoGpsPoint implements Serializable {
    public double latitude;
    public double longitude;
    public double altitude;
    public float speed;
    public float accuracy;
}
