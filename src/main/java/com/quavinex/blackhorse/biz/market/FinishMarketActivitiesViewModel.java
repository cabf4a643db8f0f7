/*
 * Loads the paid banner for one marketing spot and exposes it as LiveData. loadPaidBanner returns
 * without a request when CertManager reports a restriction. Otherwise it asks MarketManager for
 * the spot's config in the map camera's city. On success it builds a PaidBanner from the response
 * and posts it. Failures and responses that parse to null post nothing, so observers keep whatever
 * value they already had.
 */
package com.quavinex.blackhorse.biz.market;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.utils.JsonUtils;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.login.cert.CertManager;
import com.quavinex.blackhorse.data.market.MarketingConfigData;

/**
 * finish page market activities view model
 */
public class FinishMarketActivitiesViewModel extends BaseViewModel {

    private MutableLiveData<MarketingConfigData.PaidBanner> paidBanner;

    public FinishMarketActivitiesViewModel() {
        super();
        paidBanner = createLiveData();
    }

    public LiveData<MarketingConfigData.PaidBanner> getPaidBanner() {
        return paidBanner;
    }

    public void loadPaidBanner(final Context context, final String marketingSpotId) {

        if (CertManager.getInstance().isRestricted(context)) {
            return;
        }

        final MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        // The city id comes from the map's current camera position, not from any other location
        // source.
        int cityId = mapService.getCameraPosition().cityId;
        MarketManager.getInstance().requestMarketingConfig(context, marketingSpotId, cityId, new MarketManager.Callback<MarketingConfigData>() {
            @Override
            public void onSuccess(MarketingConfigData data) {
                // variantInfo is a JSON string that is parsed into the banner. When parsing yields
                // null the response is dropped and nothing is posted.
                MarketingConfigData.PaidBanner banner = JsonUtils.fromJson(data.variantInfo, MarketingConfigData.PaidBanner.class);

                if (banner != null) {
                    banner.setMarketingLayoutId(data.layoutId);
                    banner.setMarketingSpotId(marketingSpotId);
                    banner.setTrackingList(data.trackingList);

                    banner.setBizContent(data.bizContent);
                    banner.setTrackingInfo(data.variantInfo, data.thirdTrackings);
                    // postValue allows this to run on whatever thread delivers the callback, and
                    // observers receive the value on the main thread.
                    paidBanner.postValue(banner);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }
}
