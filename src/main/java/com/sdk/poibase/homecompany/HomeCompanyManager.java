/*
 * Singleton that writes a recommendation answer's home, company and update time into AddressStore
 * under a user key, so the store mirrors the server's latest answer.
 */
package com.sdk.poibase.homecompany;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.poibase.model.recsug.RpcRecSug;

/**
 * Keeps the user's home and company as the recommendation service last gave them.
 */
public final class HomeCompanyManager {

    private static volatile HomeCompanyManager sInstance;

    private final Context mContext;

    private HomeCompanyManager(Context context) {
        // Uses the application context, since the instance lives for the whole process.
        mContext = context.getApplicationContext();
    }

    public static HomeCompanyManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (HomeCompanyManager.class) {
                if (sInstance == null) {
                    sInstance = new HomeCompanyManager(context);
                }
            }
        }
        return sInstance;
    }

    /** Saves the home, company and update time of the answer under the user's key. */
    public void updateHomeCompany(RpcRecSug result, String userKey) {
        // Without an answer or a key nothing is touched, so the stored addresses stay intact.
        if (result == null || TextUtils.isEmpty(userKey)) {
            return;
        }
        if (result.home_poi != null) {
            AddressStore.saveHome(mContext, userKey, result.home_poi);
        } else {
            // A missing home in the answer clears the stored one instead of keeping it, so a
            // deletion on the server reaches the phone.
            AddressStore.removeHome(mContext, userKey);
        }
        if (result.company_poi != null) {
            AddressStore.saveCompany(mContext, userKey, result.company_poi);
        } else {
            AddressStore.removeCompany(mContext, userKey);
        }
        AddressStore.saveUpdateTime(mContext, userKey, result.updateTime);
    }
}
