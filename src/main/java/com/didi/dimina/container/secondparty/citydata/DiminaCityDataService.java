/*
 * Supplies city data to the container by returning whatever CityDataManager.getCityData yields,
 * unchanged.
 */
package com.didi.dimina.container.secondparty.citydata;

import com.didi.dimina.container.service.CityDataService;

public class DiminaCityDataService implements CityDataService {

    @Override
    public String getCityData() {
        return CityDataManager.getCityData();
    }
}
