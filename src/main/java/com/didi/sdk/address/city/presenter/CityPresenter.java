/*
 * Loads the city list cache-first. It shows a loading state, and if the model holds a cached list
 * it shows that list filtered at once. It then asks the network for the list, passing the cached
 * version. A non-empty reply replaces the cache and the display. Error messages appear only when
 * no cached groups were shown. Both callbacks do nothing once the view reports itself unavailable.
 */
package com.didi.sdk.address.city.presenter;

import android.content.Context;

import com.didi.sdk.address.R;
import com.didi.sdk.address.city.model.CityDataSource;
import com.didi.sdk.address.city.model.CityModel;
import com.didi.sdk.address.city.net.entity.RpcCities;
import com.didi.sdk.address.city.view.CityListView;
import com.didi.sdk.address.helper.NetworkExceptions;
import com.didi.sdk.fastframe.base.RpcCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;
import com.didi.sdk.fastframe.util.CollectionUtils;

import java.io.IOException;

public class CityPresenter extends BasePresenter implements CityContract {

    private CityDataSource cityModel;
    private CityListView cityView;
    private Context context = null;

    public CityPresenter(Context context, CityListView cityListView) {
        super(context, cityListView);
        this.context = context;
        cityModel = getModel(context, CityModel.class);
        cityView = cityListView;
    }

    @Override
    public void loadCities(final int productId, final boolean isShowAllCity, final boolean isGatherCity) {
        cityView.showLoading(true);
        RpcCities rpcCitiesCache = cityModel.getCitiesCache();
        if (rpcCitiesCache != null) {
            cityView.showContent();
            cityView.showCities(rpcCitiesCache.filterGroups(context, productId, isShowAllCity, isGatherCity));
        }
        // A final copy so the callbacks can tell whether cached content is already on screen.
        final RpcCities rpcCitiesNet = rpcCitiesCache;
        // Version 0 is sent when there is no cache.
        cityModel.getCityList(rpcCitiesNet == null ? 0 : rpcCitiesNet.version, new RpcCallback<RpcCities>() {
            @Override
            public void onResult(RpcCities result) {
                if (cityView.isUnavailable()) {
                    return;
                }
                cityView.showContent();
                // Only a result with groups is cached and shown. An empty or null reply leaves any
                // cached list on screen.
                if (result != null && !CollectionUtils.isEmpty(result.groups)) {
                    cityModel.setCitiesCache(result);
                    cityView.showCities(result.filterGroups(context, productId, isShowAllCity, isGatherCity));
                    return;
                }

                // The search error appears only when there was nothing cached to show.
                if (rpcCitiesNet == null || CollectionUtils.isEmpty(rpcCitiesNet.groups)) {
                    cityView.showError(cityView.getString(R.string.one_address_error_search));
                }
            }

            @Override
            public void onError(IOException ex) {
                if (cityView.isUnavailable()) {
                    return;
                }
                cityView.showContent();
                if (rpcCitiesNet == null || CollectionUtils.isEmpty(rpcCitiesNet.groups)) {
                    // The exception picks between the network error text and a generic one.
                    if (NetworkExceptions.isNetworkError(ex)) {
                        cityView.showError(cityView.getString(R.string.one_address_error_net));
                    } else {
                        cityView.showError(cityView.getString(R.string.one_address_error_message));
                    }
                }
            }
        });
    }
}
