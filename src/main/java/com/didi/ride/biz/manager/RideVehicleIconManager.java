/*
 * Holds an icon cache keyed by icon URL and preloads the icons for a nearby-vehicle list.
 * preloadIcons queues one load task for each URL not yet in the cache and runs them through
 * TaskExecutor, then calls the listener from the executor's result callback. Nothing in this class
 * adds entries to the map; getIconCache hands the map itself to other code.
 */
package com.didi.ride.biz.manager;

import android.content.Context;

import com.didi.bike.htw.biz.icons.TaskExecutor;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.ride.biz.data.homerelated.RideNearbyVehicle;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.viewmodel.tmplock.RideBikeIconLoadTask;

import java.util.HashMap;
import java.util.List;

public class RideVehicleIconManager {
    /**
     * Keyed by each vehicle's iconUrl3x.
     */
    private HashMap<String, BitmapDescriptor> iconCache;

    private RideVehicleIconManager() {
        if (iconCache == null) {
            iconCache = new HashMap<>();
        }
    }

    public static RideVehicleIconManager getInstance() {
        return Holder.INSTANCE;
    }

    public HashMap<String, BitmapDescriptor> getIconCache() {
        return iconCache;
    }

    /**
     * The listener is called right away when there are no vehicles, otherwise when the task
     * executor posts its result (which it does only when the last icon to finish loaded).
     */
    public void preloadIcons(Context context, RideNearbyVehicle vehicle, OnIconsLoadedListener listener) {
        // A null vehicle, a null list or an empty list calls the listener right away without
        // loading anything.
        if (vehicle != null && vehicle.vehiclePosInfoList != null && vehicle.vehiclePosInfoList.size() > 0) {
            TaskExecutor<BitmapDescriptor> loader = new TaskExecutor<>();
            for (RideNearbyVehiclePosInfo info : vehicle.vehiclePosInfoList) {
                // The cache check runs per list entry, so a URL that appears twice and is not yet
                // cached gets two tasks.
                if (!this.iconCache.containsKey(info.iconUrl3x)) {
                    loader.addTask(new RideBikeIconLoadTask(info.iconUrl3x));
                }
            }
            loader.execute(context, new TaskExecutor.ResultCallback<BitmapDescriptor>() {
                @Override
                public void onPostResult(List<BitmapDescriptor> list) {
                    // The loaded list is not used here; the listener only learns that loading has
                    // ended.
                    if (listener != null) {
                        listener.onIconsLoaded();
                    }
                }
            });
        } else if (listener != null) {
            listener.onIconsLoaded();
        }
    }

    public interface OnIconsLoadedListener {
        void onIconsLoaded();
    }

    private static final class Holder {
        private static final RideVehicleIconManager INSTANCE = new RideVehicleIconManager();
    }
}
