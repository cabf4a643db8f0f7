/*
 * Base view model for the ride home screen. A subclass implements refresh, fetches the nearby data
 * and publishes it through relatedLiveData, which callers observe via getRelated. Before
 * publishing, it can call resolveBubbleText to pick one bubble string: city support first, then
 * the response's no-parking spots, then the cached operation regions, then the configured and
 * local defaults. lastLatLng and lastRequestTime are left to subclasses for throttling and for
 * dropping stale responses.
 */
package com.quavinex.blackhorse.biz.home.htw;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.util.collection.CollectionUtil;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil;
import com.didi.bike.services.map.base.BHLatLng;
import com.quavinex.blackhorse.biz.R;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.home.RideCityConfigManager;
import com.quavinex.blackhorse.data.config.CityConfig;
import com.quavinex.blackhorse.data.home.RideHomeRelated;
import com.quavinex.blackhorse.data.home.RideNearbyNoParkingSpotInfo;
import com.didi.ride.biz.data.homerelated.RideOperationRegion;
import com.didi.ride.biz.data.homerelated.RideOperationRegionInfo;

public abstract class AbsRideHomeRelatedViewModel extends BaseViewModel {

    private static final String TAG = "AbsRideHomeRelatedViewModel";

    public abstract void refresh(Context context, double lat, double lng, int cityId);

    /**
     * Only read and written through isEnabled and setEnabled; nothing in this class checks it.
     */
    private boolean enabled = false;

    protected static final int REFRESH_INTERVAL_MS = 10 * 1000;

    protected MutableLiveData<RideHomeRelated> relatedLiveData = g();

    /**
     * lastLatLng and lastRequestTime (elapsed realtime) record the last request actually sent. A
     * subclass sets both before requesting, so a later request can mark earlier callbacks stale.
     */
    protected LatLng lastLatLng;

    protected long lastRequestTime;

    public LiveData<RideHomeRelated> getRelated() {
        return relatedLiveData;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // 气泡文案优先级：城市不支持 > 在非停车区内 > 不在运营区内 > 城市配置的默认气泡 > 本地默认文案
    protected String resolveBubbleText(Context context, BHLatLng bhLatLng, RideHomeRelated related, RideOperationRegion regions) {

        String bubble = null;

        // The helpers signal "no bubble" with null or an empty string. TextUtils.isEmpty treats
        // both alike, so the chain moves on in either case.
        bubble = getCityUnsupportedBubble(context);

        if (TextUtils.isEmpty(bubble)) {

            bubble = getNoParkingBubble(context, bhLatLng, related);
        }

        if (TextUtils.isEmpty(bubble)) {

            bubble = getOutOfRegionBubble(context, bhLatLng, regions);
        }

        if (TextUtils.isEmpty(bubble)) {

            // Reached only when none of the three checks produced text. An empty configured value
            // falls back to the string resource.
            CityConfig.BubbleContent defaultBubble = RideCityConfigManager.a().d(context);

            if (defaultBubble != null && !TextUtils.isEmpty(defaultBubble.defaultBuble)) {

                bubble = defaultBubble.defaultBuble;
            } else {

                bubble = context.getString(R.string.ride_bubble_text_default);
            }
        }

        return bubble;
    }

    private String getCityUnsupportedBubble(Context context) {
        // The second argument is fixed at 1, and the text is produced only when this check returns
        // false.
        boolean cityTypeSupported = RideCityConfigManager.a().b(context, 1);


        if (!cityTypeSupported) {

            return context.getString(R.string.ride_bubble_text__city_not_support);
        } else {

            return null;
        }
    }

    private String getNoParkingBubble(Context context, BHLatLng bhLatLng, RideHomeRelated related) {

        String bubble = "";

        // related must be non-null because it is dereferenced here; RideBikeHomeRelatedViewModel
        // calls this only after a null check. A missing or empty spot list gives no no-parking
        // bubble.
        if (related.nearbyNoParkingSpot == null || CollectionUtil.isEmpty(related.nearbyNoParkingSpot.nearbyNoParkingSpotList)) {

            return bubble;
        }

        for (RideNearbyNoParkingSpotInfo info : related.nearbyNoParkingSpot.nearbyNoParkingSpotList) {

            // Spots without coordinates are skipped rather than passed to MapUtil.b.
            if (CollectionUtil.isEmpty(info.coordinates)) {

                continue;
            }

            if (MapUtil.b(bhLatLng, info.coordinates.toArray(new BHLatLng[0]))) {

                CityConfig.BubbleContent defaultBubble = RideCityConfigManager.a().d(context);

                if (defaultBubble != null && !TextUtils.isEmpty(defaultBubble.forbidRegionBubble)) {

                    bubble = defaultBubble.forbidRegionBubble;
                } else {

                    bubble = context.getString(R.string.ride_bubble_text_in_no_parking);
                }

                // The first matching spot decides the text, so later spots are never tested.
                break;
            }
        }

        return bubble;
    }

    private String getOutOfRegionBubble(Context context, BHLatLng bhLatLng, RideOperationRegion rideRegion) {

        String bubble = "";

        // No cached region data gives no bubble, so a missing cache never reports the user as out
        // of the operation area.
        if (rideRegion == null || CollectionUtil.isEmpty(rideRegion.opRegionList)) {

            return bubble;
        }

        for (RideOperationRegionInfo info : rideRegion.opRegionList) {

            if (CollectionUtil.isEmpty(info.coordinates)) {

                continue;
            }

            // A match against any one region clears the bubble. The code falls through to the
            // out-of-area text only when no region with coordinates matches, which includes the
            // case where every region lacks coordinates.
            if (MapUtil.b(bhLatLng, info.coordinates.toArray(new BHLatLng[0]))) {

                return bubble;
            }
        }

        CityConfig.BubbleContent defaultBubble = RideCityConfigManager.a().d(context);

        if (defaultBubble != null && !TextUtils.isEmpty(defaultBubble.outOperationAreaBubble)) {

            bubble = defaultBubble.outOperationAreaBubble;

        } else {

            bubble = context.getString(R.string.ride_bubble_text_out_operation_region);
        }

        return bubble;
    }
}
