/*
 * Feature toggle with the key app_htw_bt_close_order_query and no accessors.
 */
package com.didi.bike.htw.biz.config;

import com.didi.bike.config.BaseFeature;

public class BtCloseOrderQueryConfig extends BaseFeature {
    @Override
    public String getFeatureKey() {
        return "app_htw_bt_close_order_query";
    }
}
