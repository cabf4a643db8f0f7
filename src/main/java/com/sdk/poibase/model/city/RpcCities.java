package com.sdk.poibase.model.city;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The city list of the city service, in groups.
 */
public class RpcCities implements Serializable {

    public int version;
    public int errno;
    public ArrayList<Group> groups;

    /** Cities listed under one name (a letter, or "hot cities"). */
    public static class Group implements Serializable {
        public String name;
        public ArrayList<RpcCity> cities;
    }

    /** Every city, each with the name of its group. */
    public ArrayList<RpcCity> getCities(Context context) {
        ArrayList<RpcCity> all = new ArrayList<>();
        if (groups == null) {
            return all;
        }
        for (Group group : groups) {
            if (group == null || group.cities == null) {
                continue;
            }
            for (RpcCity city : group.cities) {
                if (city != null) {
                    city.group = group.name;
                    all.add(city);
                }
            }
        }
        return all;
    }

    /**
     * The cities where the product is open: all of them with showAllCity or without a product
     * (0 or less); with gatherHotCity a city that lists no products counts as open.
     */
    public ArrayList<RpcCity> getCities(Context context, int productId, boolean gatherHotCity, boolean showAllCity) {
        ArrayList<RpcCity> open = new ArrayList<>();
        for (RpcCity city : getCities(context)) {
            if (showAllCity || productId <= 0 || city.hasProduct(productId)
                    || (gatherHotCity && city.products == null)) {
                open.add(city);
            }
        }
        return open;
    }
}
