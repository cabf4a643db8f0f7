package com.sdk.poibase.model.city;

import android.text.TextUtils;

import com.sdk.poibase.ListItemBase;
import com.sdk.poibase.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A city of the city list: id, names, the group it is listed under, its centre and the products
 * open in it. A roaming city lies in another country than the user's.
 */
public class RpcCity extends ListItemBase implements Serializable {

    public int cityId;
    public String name;
    public String spell;
    public String group;
    public double lat;
    public double lng;
    public String coordinate_type;
    public String country_name;
    public String extra_city_name;
    public String extra_country_name;
    public ArrayList<Integer> products;

    /** A city is drawn as a row of the city list. */
    @Override
    public int getLayoutId() {
        return R.layout.poi_one_address_city_item;
    }

    public boolean isRoamingCity() {
        return !TextUtils.isEmpty(extra_country_name);
    }

    /** Whether the query is part of the name, spelling or other name, ignoring case. */
    public boolean contains(String query) {
        if (TextUtils.isEmpty(query)) {
            return true;
        }
        String q = query.toLowerCase(Locale.ROOT);
        return contains(name, q) || contains(spell, q) || contains(extra_city_name, q);
    }

    private static boolean contains(String text, String lowerQuery) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(lowerQuery);
    }

    public boolean hasProduct(int productId) {
        return products != null && products.contains(productId);
    }
}
