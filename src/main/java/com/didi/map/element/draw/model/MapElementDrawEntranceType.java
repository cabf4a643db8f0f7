/*
 * Defines the string values naming the page a map element drawing flow is entered from.
 */
package com.didi.map.element.draw.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MapElementDrawEntranceType {

    public static final String MAP_ELEMENT_DRAW_MAIN_PAGE_ENTRANCE_TYPE = "main_page";
    public static final String MAP_ELEMENT_DRAW_WATTING_PAGE_ENTRANCE_TYPE = "wait_rsp_page";
    public static final String MAP_ELEMENT_DRAW_SHARE_TRACK_PAGE_ENTRANCE_TYPE = "passenger_share_track_page";
    /**
     * Source retention keeps this annotation for compile-time checks only, so it is absent at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EntranceType {
    }
}
