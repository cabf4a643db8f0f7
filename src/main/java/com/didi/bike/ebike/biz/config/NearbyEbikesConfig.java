/*
 * Remote settings for nearby e-bike recommendations: a radius with default 200, an open switch,
 * and a tint string with default empty.
 */
package com.didi.bike.ebike.biz.config;

import com.didi.bike.config.BaseFeature;

public class NearbyEbikesConfig extends BaseFeature {

    public int getRadius(){
        return getConfigValue("radius", 200);
    }
    public boolean isOpen(){
        int i=getConfigValue("open", 0);
        // Only the exact value 1 counts as open, so the default 0 or a 2 both give false.
        return i == 1;
    }
    public String getBookTint(){
        return getConfigValue("book_tint", "");
    }
    @Override
    public String getFeatureKey() {
        return "htw_recommend_nearby_ebikes_config";
    }
}
