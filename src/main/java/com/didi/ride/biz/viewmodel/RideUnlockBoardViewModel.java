/*
 * Builds the JSON extra for the unlock marketing request. For a logged-in user it carries the
 * order id and the product id, 249 for the first product and 251 otherwise. Without login it
 * returns null.
 */
package com.didi.ride.biz.viewmodel;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.utils.JsonUtils;
import com.didi.ride.biz.data.marketing.MarketingConfigLoginReq;

public class RideUnlockBoardViewModel extends BaseViewModel {

    public static String buildUnlockExtra(long orderId, boolean isFirstProduct) {
        if (BizServices.getShare().isLogin()) {
            MarketingConfigLoginReq.CommonExtra commonExtra
                = new MarketingConfigLoginReq.CommonExtra();
            commonExtra.orderId = orderId;
            commonExtra.productId = isFirstProduct ? 249 : 251;
            return JsonUtils.toJson(commonExtra);
        }
        return null;
    }
}
