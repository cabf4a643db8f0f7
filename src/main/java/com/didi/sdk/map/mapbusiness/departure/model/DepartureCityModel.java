package com.didi.sdk.map.mapbusiness.departure.model;

/**
 * The city of the previous departure, kept to tell when the departure moves to another city.
 */
public class DepartureCityModel {

    private final String cityName;
    private final int cityId;

    public DepartureCityModel(String cityName, int cityId) {
        this.cityName = cityName;
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCityId() {
        return cityId;
    }
}
