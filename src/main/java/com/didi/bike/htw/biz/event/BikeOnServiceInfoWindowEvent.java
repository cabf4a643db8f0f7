/*
 * Event that carries a tag together with a ride's time, price and metre values.
 * SHOW_RIDE_INFO_WINDOW is one tag value. The constructor sets all four fields, but they stay
 * public and writable.
 */
package com.didi.bike.htw.biz.event;

public final class BikeOnServiceInfoWindowEvent {

    /**
     * 进入骑行阶段显示InfoWindow
     */
    public static final String SHOW_RIDE_INFO_WINDOW = "htw_show_ride_info_window";

    public String tag;
    public long time;
    public double price;
    public double metre;

    public BikeOnServiceInfoWindowEvent(String tag, long time, double price, double metre) {
        this.tag = tag;
        this.time = time;
        this.price = price;
        this.metre = metre;
    }
}
