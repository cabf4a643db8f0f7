/*
 * String keys for departure events: show, hide, start of dragging, loading, fetch failure and
 * address change. Senders and listeners must share these exact values.
 */
package com.didi.ofo.business.event;

public class OfoDepartureEvent {
    public static final String show = "ofo_departure_show";
    public static final String hide = "ofo_departure_hide";
    public static final String startDragging = "ofo_departure_start_dragging";
    public static final String loading = "ofo_departure_loading";
    public static final String fetchFailed = "ofo_departure_fetch_failed";
    public static final String addressChange = "ofo_departure_address_change";
}
