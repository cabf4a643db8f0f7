/*
 * Presenter contract for loading the city list with a product id and two filter flags.
 */
package com.didi.sdk.address.city.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter2;

public interface CityContract extends IPresenter2 {

    /**
     * 加载城市列表
     */
    void loadCities(int businessId, final boolean isShowAllCity, final boolean isGatherCity);

}
