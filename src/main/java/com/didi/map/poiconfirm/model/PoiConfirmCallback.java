package com.didi.map.poiconfirm.model;

/**
 * The city of the previous confirmed place under the name {@code PoiConfirmManager} keeps it by;
 * the same as {@link PoiConfirmCityModel}.
 */
public class PoiConfirmCallback extends PoiConfirmCityModel {

    public PoiConfirmCallback(String cityName, int cityId) {
        super(cityName, cityId);
    }
}
