/*
 * Serializable result of the city selection page, holding the chosen city, with a readable
 * toString.
 */
package com.didi.sdk.address.city;

import com.didi.sdk.address.city.entity.City;

import java.io.Serializable;

/**
 * 选择城市页结果
 */
public class CityResult implements Serializable {

    public City city;

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("CityResult{");
        sb.append("city=").append(city);
        sb.append('}');
        return sb.toString();
    }
}
