package com.didi.ride.biz.data.park;

import java.io.Serializable;

/**
 * Parking data that RideParkManager holds for the current ride; no field of it is read yet.
 */
public class RideParkData implements Serializable {
}
