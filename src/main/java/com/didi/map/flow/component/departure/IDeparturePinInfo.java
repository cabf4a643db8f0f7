/*
 * Read-only source of passenger and pin-visibility data for departure code.
 */
package com.didi.map.flow.component.departure;

public interface IDeparturePinInfo {
    long getDepartureTime();

    String getToken();

    String getPhoneNum();

    String getPassengerId();

    boolean getPinVisable();

    boolean getRecommendVisable();
}
