package com.didi.map.model;

/**
 * How to get aboard at a special place, under the map flow's name: the same as
 * {@link com.didi.sdk.address.address.entity.AboardInfo}.
 */
public class AboardInfo extends com.didi.sdk.address.address.entity.AboardInfo {
}
