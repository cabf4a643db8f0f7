/*
 * Returns the QR code whitelist as the urls parameter split on semicolons; String.split drops
 * trailing empty entries.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikeQrCodeFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_bike_qrcode_whitelist";
    }

   public String[] getUrlList() {
        String list = getParam("urls", "");
        return list.split(";");
   }
}
