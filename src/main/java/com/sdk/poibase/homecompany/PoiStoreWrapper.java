/*
 * Makes sure the DIR id is in the business id list held by ConstantHolder, then returns the
 * AddressPoiStore instance. Ids from the current listener are copied first. If DIR is missing, a
 * new listener is installed that returns those ids plus DIR.
 */
package com.sdk.poibase.homecompany;

import android.content.Context;

import com.didi.sdk.dependency.ConstantHolder;
import com.didi.sdk.dependency.ConstantListener;
import com.sdk.poibase.store.AddressPoiStore;

import java.util.ArrayList;
import java.util.Collections;

public class PoiStoreWrapper {
    private static final String DIR = "didimap_address";

    public static AddressPoiStore getInstance(Context context) {
        ConstantListener listener = ConstantHolder.getInstance().getConstantListener();
        ArrayList<String> businessIds = new ArrayList<>();
        if (listener != null) {
            String[] businessIda = ConstantHolder.getInstance().getConstantListener().getBusinessIds();
            Collections.addAll(businessIds, businessIda);
        }
        // If DIR is already listed, the existing listener is kept. Otherwise the replacement
        // listener holds the extended list, so later calls find DIR and skip this step.
        if (!businessIds.contains(DIR)) {
            businessIds.add(DIR);
            final ArrayList<String> list = businessIds;
            ConstantHolder.getInstance().setConstantListener(new ConstantListener() {
                @Override
                public String[] getBusinessIds() {
                    return list.toArray(new String[list.size()]);
                }
            });
        }
        return AddressPoiStore.getInstance(context);
    }
}
