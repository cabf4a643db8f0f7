/*
 * Presenter contract for loading the city list of a given product.
 */
package com.didi.sdk.address.city.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter;

public interface ICityPresenter extends IPresenter {

    void getCityList(int productId, boolean gatherHotCity, boolean showAllCty);
}
