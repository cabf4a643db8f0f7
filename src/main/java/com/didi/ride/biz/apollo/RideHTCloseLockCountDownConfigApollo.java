/*
 * Content for a close-lock countdown dialog: the title and content fall back to localized string
 * resources, while the image URLs fall back to hardcoded addresses.
 */
package com.didi.ride.biz.apollo;

import android.content.Context;

import com.didi.bike.apollo.BikeApolloFeature;
import com.didi.ride.R;

public class RideHTCloseLockCountDownConfigApollo extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_ht_lock_count_down_dialog_info";
    }

    public String getTitle(Context context) {
        // The Context is needed only to resolve the fallback string resource, and that resource is
        // loaded even when the parameter is set, because Java evaluates the argument first.
        return getParam("title", context.getString(R.string.ride_riding_return_dialog_close_lock_to_end_service));
    }

    public String getContent(Context context) {
        return getParam("content", context.getString(R.string.ride_riding_return_dialog_if_no_close_lock_fee_will_continue_compute));
    }

    public String getImageUrl() {
        return getParam("imageUrl", "https://images.example/static/img/bXSKqdp70u1599553330364.png");
    }

    public String getEduImageUrl() {
        return getParam("eduImageUrl", "https://images.example/static/img/VctoVrVuLv1635132547250.png");
    }
}
