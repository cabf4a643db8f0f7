/*
 * One title and content row of the travel details list.
 */
package com.didi.ride.component.travelinfo.model;

public class TravelInfoItem {
    public String title;
    public String content;
}
