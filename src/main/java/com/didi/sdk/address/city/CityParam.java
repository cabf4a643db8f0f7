/*
 * Serializable input for the city selection page: a product id that defaults to -1, flags for
 * showing all cities and for gathering cities, and the current city. toString prints every field,
 * including the deprecated list, which only has a getter here.
 */
package com.didi.sdk.address.city;

import com.didi.sdk.address.city.entity.City;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选择城市页面入参
 */
public class CityParam implements Serializable {

    public int productId = -1;

    public boolean isShowAllCity = false;

    public boolean isGatherCity = false;

    public City currentCity;

    @Deprecated
    private ArrayList<City> cities;

    @Deprecated
    public ArrayList<City> getCities() {
        return cities;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("CityParam{");
        sb.append("productId=").append(productId);
        sb.append(", isGatherCity=").append(isGatherCity);
        sb.append(", isShowAllCity=").append(isShowAllCity);
        sb.append(", currentCity=").append(currentCity);
        // StringBuffer prints a null list as the text null.
        sb.append(", cities=").append(cities);
        sb.append('}');
        return sb.toString();
    }
}
