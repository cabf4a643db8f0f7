/*
 * Loads a full-screen marketing board for one marketing spot and publishes it on fullScreenBoard.
 * Logged-in and logged-out requests both carry a JSON extra holding only the ad feature id; they
 * differ only in request type. A response whose variantInfo parses into a board is wrapped in a
 * MarketingBundle, while a null config, an unparsable board or a failed request leaves the
 * previous value untouched rather than clearing it.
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

public class RideMarketingFullScreenBoardViewModel extends BaseViewModel {
    private BHLiveData<MarketingBundle<MarketingConfig.FullScreenBoard>> fullScreenBoard;

    public RideMarketingFullScreenBoardViewModel() {
        fullScreenBoard = newLiveData();
    }

    private KopCallback<MarketingConfig> createBoardCallback(final String marketingSpotId) {
        return new KopCallback<MarketingConfig>() {
            @Override
            public void onSuccess(MarketingConfig marketingConfig) {
                // A null config returns without posting, so observers keep whatever board they
                // already had.
                if (marketingConfig == null) {
                    return;
                }
                MarketingConfig.FullScreenBoard board = JsonUtils.fromJson(marketingConfig.variantInfo, MarketingConfig.FullScreenBoard.class);
                if (board != null) {
                    MarketingBundle<MarketingConfig.FullScreenBoard> bundle = new MarketingBundle<>();
                    // Both marketingSpotId and bizContent on the bundle are set to the spot id;
                    // the board's bizContent below comes from the config.
                    bundle.marketingSpotId = marketingSpotId;
                    bundle.bizContent = marketingSpotId;
                    bundle.data = board;
                    bundle.data.setMarketingSpotId(marketingSpotId);
                    bundle.data.setLayoutId(marketingConfig.layoutId);
                    bundle.data.setVariantInfoAndThirdTrackings(marketingConfig.variantInfo, marketingConfig.thirdTrackings);
                    bundle.data.setTrackingList(marketingConfig.trackingList);
                    bundle.data.setBizContent(marketingConfig.bizContent);
                    // setValue replaces any earlier bundle; nothing in this class sets it back to
                    // null.
                    fullScreenBoard.setValue(bundle);
                }
            }

            @Override
            public void onFailure(int i, String s) {
            }
        };
    }

    public void loadFullScreenBoard(Context ctx, final String marketingSpotId) {
        MarketingConfigLoginReq.CommonExtra commonExtra = new MarketingConfigLoginReq.CommonExtra();
        commonExtra.adFeature = MiaoZhenIdHelper.getUniqueId();
        // Only the request class differs between the branches; both send spot, city and the same
        // extra.
        if (BizServices.getShare().isLogin()) {
            MarketingConfigLoginReq req = new MarketingConfigLoginReq();
            req.marketingSpotId = marketingSpotId;
            req.cityId = BizServices.getLocation().getCity().cityId;
            String temp = JsonUtils.toJson(commonExtra);
            req.extra = temp;
            BizServices.getKop().request(req, createBoardCallback(marketingSpotId));
        } else {
            MarketingConfigReq req = new MarketingConfigReq();
            req.marketingSpotId = marketingSpotId;
            req.cityId = BizServices.getLocation().getCity().cityId;
            String temp = JsonUtils.toJson(commonExtra);
            req.extra = temp;
            BizServices.getKop().request(req, createBoardCallback(marketingSpotId));
        }
    }

    public BHLiveData<MarketingBundle<MarketingConfig.FullScreenBoard>> getFullScreenBoard() {
        return fullScreenBoard;
    }
}
