package com.didi.sdk.address.city.entity;

import com.didi.sdk.address.R;
import com.sdk.poibase.ListItemBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A city of the city picker: id, name, spelling for search, the group (first letter) it is listed
 * under and the products open in it.
 */
public class City extends ListItemBase implements Serializable {

    public int cityId;
    public String name;
    public String spell;
    public String group;
    public ArrayList<Integer> products;
    private transient String searchKey;

    /** The row the city lists draw a city with. */
    @Override
    public int getLayoutId() {
        return R.layout.poi_one_address_city_item;
    }

    /** Builds the lower-case search key from the name and spelling. */
    public void prepare() {
        String key = (name == null ? "" : name) + " " + (spell == null ? "" : spell);
        searchKey = key.toLowerCase(Locale.ROOT);
    }

    /** Whether the query is part of the name or spelling, ignoring case. */
    public boolean matches(String query) {
        if (query == null || query.isEmpty()) {
            return true;
        }
        if (searchKey == null) {
            prepare();
        }
        return searchKey.contains(query.toLowerCase(Locale.ROOT));
    }

    public boolean hasProduct(int productId) {
        return products != null && products.contains(productId);
    }

    @Override
    public String toString() {
        return "City{" + cityId + ", " + name + "}";
    }
}
