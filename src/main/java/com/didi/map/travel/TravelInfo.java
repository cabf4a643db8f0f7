/*
 * Holds descriptive trip text, a title, subtitle and summary, plus a duration.
 */
package com.didi.map.travel;

public class TravelInfo {
	
    public String title;
    public String subtitle;
    public long duration;
    public String summary;
}
