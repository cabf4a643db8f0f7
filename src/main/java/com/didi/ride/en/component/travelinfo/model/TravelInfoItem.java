/*
 * Holds one row of travel info as a title and its content text.
 */
package com.didi.ride.en.component.travelinfo.model;

public class TravelInfoItem {
    public String title;
    public String content;
}
