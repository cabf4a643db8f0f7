/*
 * Holds the city-list reply as a version, an error number and groups of cities, and turns the
 * groups into one flat list for display. filterGroups builds a temporary RpcCities from each
 * group's filtered copy and flattens that. flatten walks the groups and their cities in order,
 * stamps each city with its group's display name and prepares it. Both return null when there are
 * no groups.
 */
package com.didi.sdk.address.city.net.entity;

import android.content.Context;

import androidx.annotation.Nullable;

import com.didi.sdk.address.city.entity.City;
import com.didi.sdk.address.city.entity.CityGroup;
import com.didi.sdk.fastframe.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class RpcCities implements Serializable{

    public int version;
    public int errno;
    public ArrayList<CityGroup> groups;

    /**
     * 获取过滤后的分组数据
     */
    @Nullable
    public ArrayList<City> filterGroups(Context context, int productId, boolean isGatherCity, boolean isShowAllCity) {
        if (CollectionUtils.isEmpty(groups)) {
            return null;
        }

        RpcCities rpcCities = new RpcCities();
        rpcCities.groups = new ArrayList<>();
        for (CityGroup group : groups) {
            if (group == null) {
                continue;
            }

            // Whatever CityGroup.filter returns is added as is; flatten later skips any null
            // result.
            rpcCities.groups.add(group.filter(context, productId, isGatherCity, isShowAllCity));
        }

        return rpcCities.flatten(context);
    }

    /**
     *扁平化分组数据
     */
    @Nullable
    public ArrayList<City> flatten(Context context) {
        if (CollectionUtils.isEmpty(groups)) {
            return null;
        }

        ArrayList<City> allCities = new ArrayList<>();
        for (CityGroup group : groups) {
            if (group == null) {
                continue;
            }
            if (CollectionUtils.isEmpty(group.cities)) {
                continue;
            }
            for (City city : group.cities) {
                if (city == null) {
                    continue;
                }
                // This changes the City objects themselves. The group name set here is what
                // CityListAdapter compares to draw headings, and the output keeps group order, so
                // equal names stay adjacent.
                city.group = group.getName(context);
                city.prepare();
                allCities.add(city);
            }
        }

        // Empty, not null, when groups exist but hold no non-null cities.
        return allCities;
    }
}
