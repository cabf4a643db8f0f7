/*
 * Declares no methods; TravelNavigator.setArrivalCallback takes it as a parameter type.
 */
package com.didi.map.travel.callback;

public interface TravelCallback {
}
