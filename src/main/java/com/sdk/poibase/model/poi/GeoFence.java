package com.sdk.poibase.model.poi;

import java.io.Serializable;

/**
 * The fences a point lies in, by id.
 */
public class GeoFence implements Serializable {

    public int[] id;
}
