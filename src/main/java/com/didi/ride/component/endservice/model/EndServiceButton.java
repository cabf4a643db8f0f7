/*
 * Data for one end-service popup button, built from lock-result buttons.
 */
package com.didi.ride.component.endservice.model;

public class EndServiceButton {
    public String name;
    public String label;
    public boolean highlight;
    public boolean clickable;
}
