package com.didi.sdk.address.city.view;

import androidx.annotation.Nullable;

import com.didi.sdk.address.city.entity.City;
import com.didi.sdk.fastframe.view.BaseView;

import java.util.ArrayList;

/**
 * Callbacks the presenter uses; isUnavailable lets it skip updates after the screen closes.
 */
public interface CityListView extends BaseView {

    void showError(@Nullable String error);

    void showCities(@Nullable ArrayList<City> cities);

    boolean isUnavailable();

    /** Shows the loading state while the cities are fetched. */
    void showLoading(boolean show);

    /** Shows the city list (hides loading and error). */
    void showContent();
}
