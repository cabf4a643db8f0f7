package com.sdk.poibase.store;

import android.content.Context;

/**
 * The store of the home, company and saved addresses, in a file of its own.
 */
public class AddressPoiStore extends PoiStore {

    private static final String DIR = "didimap_address";
    private static volatile AddressPoiStore sInstance;

    private AddressPoiStore(Context context) {
        super(context, DIR);
    }

    public static AddressPoiStore getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AddressPoiStore.class) {
                if (sInstance == null) {
                    sInstance = new AddressPoiStore(context);
                }
            }
        }
        return sInstance;
    }
}
