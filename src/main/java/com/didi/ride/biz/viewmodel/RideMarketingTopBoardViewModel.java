/*
 * Fetches the marketing configuration for one marketing spot and publishes it as a top-board
 * bundle through LiveData. loadTopBoard chooses the logged-in or anonymous request type, fills
 * either one with the same spot id, city id and JSON extra, and sends it through the Kop service
 * with a callback built by createBoardCallback. That callback parses the config's variantInfo JSON
 * into a TopBoard, copies the spot, layout, tracking and biz fields onto both the bundle and the
 * board, and sets the result on topBoardData. A null config, a variant that yields no board, or a
 * failed request leaves the last value in place.
 */
package com.didi.ride.biz.viewmodel;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.cms.util.MiaoZhenIdHelper;
import com.didi.bike.utils.JsonUtils;
import com.didi.ride.biz.data.marketing.MarketingBundle;
import com.didi.ride.biz.data.marketing.MarketingConfig;
import com.didi.ride.biz.data.marketing.MarketingConfigLoginReq;
import com.didi.ride.biz.data.marketing.MarketingConfigReq;

public class RideMarketingTopBoardViewModel extends BaseViewModel {

    private BHLiveData<MarketingBundle<MarketingConfig.TopBoard>> topBoardData;

    public RideMarketingTopBoardViewModel() {
        topBoardData = newLiveData();
    }

    public BHLiveData<MarketingBundle<MarketingConfig.TopBoard>> getTopBoardData() {
        return topBoardData;
    }

    public void loadTopBoard(Context context, final String marketingSpotId) {
        MarketingConfigLoginReq.CommonExtra commonExtra = new MarketingConfigLoginReq.CommonExtra();
        // The ad feature id goes into the extra JSON, and the same extra is sent whichever request
        // type is used.
        commonExtra.adFeature = MiaoZhenIdHelper.getUniqueId();

        // Login state only chooses the request class; the fields filled in are the same in both
        // branches.
        if (BizServices.getShare().isLogin()) {
            MarketingConfigLoginReq req = new MarketingConfigLoginReq();
            req.marketingSpotId = marketingSpotId;
            req.cityId = BizServices.getLocation().getCity().cityId;
            req.extra = JsonUtils.toJson(commonExtra);
            BizServices.getKop().request(req, createBoardCallback(marketingSpotId));
        } else {
            MarketingConfigReq req = new MarketingConfigReq();
            req.marketingSpotId = marketingSpotId;
            req.cityId = BizServices.getLocation().getCity().cityId;
            req.extra = JsonUtils.toJson(commonExtra);
            BizServices.getKop().request(req, createBoardCallback(marketingSpotId));
        }
    }

    /**
     * The spot id is captured here so that each bundle records which spot it answers.
     */
    private KopCallback<MarketingConfig> createBoardCallback(final String marketingSpotId) {
        return new KopCallback<MarketingConfig>() {
            @Override
            public void onSuccess(MarketingConfig marketingConfig) {
                if (marketingConfig == null) {
                    return;
                }
                // If fromJson yields null, nothing is published.
                MarketingConfig.TopBoard topBoard = JsonUtils.fromJson(marketingConfig.variantInfo, MarketingConfig.TopBoard.class);
                if (topBoard == null) {
                    return;
                }
                // The bundle keeps the raw variantInfo string next to the parsed board, so
                // observers can use either form.
                MarketingBundle<MarketingConfig.TopBoard> bundle
                    = new MarketingBundle<MarketingConfig.TopBoard>();
                bundle.marketingSpotId = marketingSpotId;
                bundle.bizContent = marketingSpotId;
                bundle.data = topBoard;
                bundle.variantInfo = marketingConfig.variantInfo;
                bundle.thirdTrackings = marketingConfig.thirdTrackings;

                // The board itself also receives the spot id, layout id, tracking lists and the
                // config's bizContent, so a holder of bundle.data alone has them.
                bundle.data.setMarketingSpotId(marketingSpotId);
                bundle.data.setLayoutId(marketingConfig.layoutId);
                bundle.data.setVariantInfoAndThirdTrackings(marketingConfig.variantInfo,
                    marketingConfig.thirdTrackings);
                bundle.data.setTrackingList(marketingConfig.trackingList);
                bundle.data.setBizContent(marketingConfig.bizContent);
                // setValue, unlike postValue, dispatches at once and must be called on the main
                // thread, so this relies on the callback arriving there.
                topBoardData.setValue(bundle);
            }

            // Errors leave topBoardData untouched.
            @Override
            public void onFailure(int i, String s) {
                // do nothing
            }
        };
    }
}
