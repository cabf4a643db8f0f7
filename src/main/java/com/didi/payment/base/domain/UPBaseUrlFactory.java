/*
 * Maps a product line number to its base-URL provider, building a new instance on each call.
 */
package com.didi.payment.base.domain;

public class UPBaseUrlFactory {

    public static IUPBaseUrl getBaseUrl(int productLine) {
        IUPBaseUrl baseUrl = null;
        switch (productLine) {
            case 0:
                baseUrl = new UPPayBaseUrl();
                break;
            case 1:
                baseUrl = new UPWalletBaseUrl();
                break;
            case 2:
                baseUrl = new UPDDPBaseUrl();
                break;
            // Any product line other than 0, 1 or 2 returns null, so callers need a null check.
            default:
                break;
        }
        return baseUrl;
    }
}
