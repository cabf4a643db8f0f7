package com.didi.unifylogin.base.net;

/**
 * What the host tells the login SDK of the app and the user's place: the app id, the language,
 * the position and the city.
 */
public class AppParams {

    private int appId;
    private String language;
    private double lat;
    private double lng;
    private int cityId;

    public int getAppId() {
        return appId;
    }

    public AppParams setAppId(int appId) {
        this.appId = appId;
        return this;
    }

    public String getLanguage() {
        return language;
    }

    public AppParams setLanguage(String language) {
        this.language = language;
        return this;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public AppParams setLocation(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        return this;
    }

    public int getCityId() {
        return cityId;
    }

    public AppParams setCityId(int cityId) {
        this.cityId = cityId;
        return this;
    }
}
