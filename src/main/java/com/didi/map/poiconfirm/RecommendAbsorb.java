/*
 * String labels for how the pin was snapped: none, backend suggestion, front-end same position or
 * nearest point, recommend click, or fence-required station. The loading task stores one of these
 * in the location store.
 */
package com.didi.map.poiconfirm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RecommendAbsorb {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public static final String ABSORB_BY_NONE = "none";
    public static final String ABSORB_BY_BACKEND = "backend";
    public static final String ABSORB_BY_FRONTEND = "frontend";
    public static final String ABSORB_BY_RECCLICK = "recclick";
    public static final String ABSORB_BY_FENCEMUST = "station";

}
