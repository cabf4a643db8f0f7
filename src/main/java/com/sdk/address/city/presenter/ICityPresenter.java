package com.sdk.address.city.presenter;

import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;

/**
 * Presenter of the address picker's city list: loads it for a product, splits it into tabs and
 * filters it by the search text.
 */
public interface ICityPresenter {

    void initalCities(ArrayList<RpcCity> cities);

    void getCityWithTab(int position);

    void getCityWithSearchText(String text);

    void getCityList(int productId, boolean gatherHotCity, boolean showAllCty);
}
