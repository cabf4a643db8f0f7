package com.sdk.address;

import android.content.Context;

/**
 * Makes the address API (search, pick on the map, home and company) for a page.
 */
public final class DidiAddressApiFactory {

    private DidiAddressApiFactory() {
    }

    public static IDidiAddressApi createDidiAddress(Context context) {
        return new DidiAddressApiImpl();
    }
}
