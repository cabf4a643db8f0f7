// Stand-in for the card gateway SDK's client (a card payment gateway, which this build does not have): the merchant
// and region are kept, but no session is updated: updateSession answers with an error, so no card is added. Opening
// the 3-D Secure page is real: it starts the given page with the HTML and title that Gateway3DSecureActivity reads.
package com.didi.payment.mpgs;

import android.app.Activity;
import android.content.Intent;

public class Gateway {

    public static final String EXTRA_HTML = "com.mastercard.gateway.android.HTML";
    public static final String EXTRA_TITLE = "com.mastercard.gateway.android.TITLE";
    public static final int REQUEST_3D_SECURE = 10000;

    public enum Region {
        ASIA_PACIFIC,
        EUROPE,
        NORTH_AMERICA,
        INDIA,
        MTF
    }

    public enum Method {
        PUT,
        POST,
        GET
    }

    private String merchantId;
    private Region region;

    public Gateway setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public Gateway setRegion(Region region) {
        this.region = region;
        return this;
    }

    public void updateSession(String sessionId, String apiVersion, GatewayMap payload, GatewayCallback callback) {
        if (callback != null) {
            callback.onError(new IllegalStateException("card gateway not available (merchant " + merchantId
                    + ", region " + region + ", session " + sessionId + ")"));
        }
    }

    /** Opens intent's page (a Gateway3DSecureActivity) for a result, showing html under title. */
    public static void start3DSecureActivity(Activity activity, String html, String title, Intent intent) {
        intent.putExtra(EXTRA_HTML, html);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivityForResult(intent, REQUEST_3D_SECURE);
    }
}
