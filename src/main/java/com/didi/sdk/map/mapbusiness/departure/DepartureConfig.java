/*
 * Holds settings for the departure marker: a marker click listener and two text values. Each field
 * has a getter and a setter and nothing else.
 */
package com.didi.sdk.map.mapbusiness.departure;

import com.didi.common.map.Map;

public class DepartureConfig {

    /**
     * Null until a listener is set; the getter returns whatever was set last, including null.
     */
    private Map.OnMarkerClickListener onMarkerClickListener;
    private String rightTxtHere;
    private String rightTxtThere;

    public Map.OnMarkerClickListener getOnMarkerClickListener() {
        return onMarkerClickListener;
    }

    public void setOnMarkerClickListener(Map.OnMarkerClickListener onMarkerClickListener) {
        this.onMarkerClickListener = onMarkerClickListener;
    }

    public String getRightTxtHere() {
        return rightTxtHere;
    }

    public void setRightTxtHere(String rightTxtHere) {
        this.rightTxtHere = rightTxtHere;
    }

    public String getRightTxtThere() {
        return rightTxtThere;
    }

    public void setRightTxtThere(String rightTxtThere) {
        this.rightTxtThere = rightTxtThere;
    }
}
