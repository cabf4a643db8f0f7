/*
 * View contract for the city list: updates results, filters by key, shows empty or error states,
 * reports detachment.
 */
package com.didi.sdk.address.city.view;

import com.didi.sdk.address.city.entity.City;
import com.didi.sdk.fastframe.view.IView;

import java.util.ArrayList;

public interface ICityView extends IView {

    void showNoSearchView();

    void showErrorView(String backTips);

    void filterView(String key);

    void updateView(final ArrayList<City> list);

    boolean isFragmentDetached();
}
