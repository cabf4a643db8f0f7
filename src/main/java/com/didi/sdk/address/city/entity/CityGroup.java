package com.didi.sdk.address.city.entity;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Cities listed under one name (a letter, or "hot cities").
 */
public class CityGroup implements Serializable {

    public String name;
    public ArrayList<City> cities;

    public String getName(Context context) {
        return name;
    }

    /**
     * The same group with only the cities where the product is open; all of them when
     * isShowAllCity is set or the product is not given (productId 0 or less). With isGatherCity a
     * city that has no product list counts as open.
     */
    public CityGroup filter(Context context, int productId, boolean isGatherCity, boolean isShowAllCity) {
        CityGroup group = new CityGroup();
        group.name = name;
        group.cities = new ArrayList<>();
        if (cities == null) {
            return group;
        }
        for (City city : cities) {
            if (city == null) {
                continue;
            }
            boolean open = isShowAllCity || productId <= 0 || city.hasProduct(productId)
                    || (isGatherCity && city.products == null);
            if (open) {
                group.cities.add(city);
            }
        }
        return group;
    }
}
