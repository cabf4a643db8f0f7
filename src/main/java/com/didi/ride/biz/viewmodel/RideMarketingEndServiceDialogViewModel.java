/*
 * Loads the end-of-service marketing dialog for one marketing spot and publishes it as a
 * MarketingBundle on endServiceDialog. Logged-in users send a request whose JSON extra carries the
 * order id, a product id chosen from isBike and an ad feature id; logged-out users send a plain
 * request with only spot and city. Both responses go through the same callback, which parses
 * variantInfo into a board and sets null when parsing fails, the config is null or the request
 * fails.
 */
package com.didi.ride.biz.viewmodel;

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

public class RideMarketingEndServiceDialogViewModel extends BaseViewModel {
    /**
     * Holds the latest dialog bundle; it becomes null after a failed, empty or unparsable load.
     */
    private BHLiveData<MarketingBundle<MarketingConfig.EndServiceDialogBoard>> endServiceDialog;

    public RideMarketingEndServiceDialogViewModel() {
        endServiceDialog = newLiveData();
    }

    /**
     * Parses the spot's JSON variantInfo into a dialog board. A result that will not parse, or an
     * empty one, clears the dialog by setting null.
     */
    private KopCallback<MarketingConfig> createDialogCallback(final String marketingSpotId) {
        return new KopCallback<MarketingConfig>() {
            @Override
            public void onSuccess(MarketingConfig marketingConfig) {
                MarketingConfig.EndServiceDialogBoard board = marketingConfig == null ? null : JsonUtils
                        .fromJson(marketingConfig.variantInfo, MarketingConfig.EndServiceDialogBoard.class);
                if (board != null) {
                    MarketingBundle<MarketingConfig.EndServiceDialogBoard> bundle = new MarketingBundle<>();
                    // The bundle's bizContent is the spot id, while the board's own bizContent
                    // below comes from the config.
                    bundle.bizContent = marketingSpotId;
                    bundle.data = board;
                    // Tracking lists, layout id, raw variantInfo and third-party trackings are
                    // copied from the config onto the board, so it carries them alongside the
                    // parsed fields.
                    bundle.data.setTrackingList(marketingConfig.trackingList);
                    bundle.data.setBizContent(marketingConfig.bizContent);
                    bundle.thirdTrackings = marketingConfig.thirdTrackings;

                    bundle.data.setMarketingSpotId(marketingSpotId);
                    bundle.data.setLayoutId(marketingConfig.layoutId);
                    bundle.data.setVariantInfoAndThirdTrackings(marketingConfig.variantInfo, marketingConfig.thirdTrackings);

                    endServiceDialog.setValue(bundle);
                } else {
                    endServiceDialog.setValue(null);
                }

            }

            @Override
            public void onFailure(int i, String s) {
                // Failure also clears the dialog, but through postValue rather than the setValue
                // used on success.
                endServiceDialog.postValue(null);
            }
        };
    }

    /**
     * orderId and isBike reach the server only on the logged-in path, because the logged-out
     * request carries no extra.
     */
    public void loadEndServiceDialog(final String marketingSpotId, long orderId, boolean isBike) {
        // 普通单车acutal_product_id： 249 助力车：251
        int actual_product_id = 249;
        MarketingConfigLoginReq.CommonExtra commonExtra = new MarketingConfigLoginReq.CommonExtra();
        commonExtra.orderId = orderId;
        if (!isBike) {
            actual_product_id = 251;
        }
        commonExtra.productId = actual_product_id;
        commonExtra.adFeature = MiaoZhenIdHelper.getUniqueId();

        if (BizServices.getShare().isLogin()) {
            MarketingConfigLoginReq req = new MarketingConfigLoginReq();
            req.marketingSpotId = marketingSpotId;
            req.cityId = BizServices.getLocation().getCity().cityId;
            String temp = JsonUtils.toJson(commonExtra);
            req.extra = temp;
            BizServices.getKop().request(req, createDialogCallback(marketingSpotId));
        } else {
            MarketingConfigReq req = new MarketingConfigReq();
            req.marketingSpotId = marketingSpotId;
            req.cityId = BizServices.getLocation().getCity().cityId;
            BizServices.getKop().request(req, createDialogCallback(marketingSpotId));
        }
    }

    public BHLiveData<MarketingBundle<MarketingConfig.EndServiceDialogBoard>> getEndServiceDialog() {
        return endServiceDialog;
    }
}
