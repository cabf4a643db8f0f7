/*
 * Model holding two strings and an enabled flag; it describes itself as the first and second
 * values separated by a comma.
 */
package com.didi.ride.component.mapinfowindow.model;

import com.didi.ride.component.mapinfowindow.base.InfoWindowUtils;

public class PairModel implements DescriptionProvider {
    private boolean enabled;
    private String first;
    private String second;

    public boolean isEnabled() {
        return enabled;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    @Override
    public String getDescription() {
        // The enabled flag has no effect on the description.
        return InfoWindowUtils.joinNonEmpty(first, ',', second);
    }
}
