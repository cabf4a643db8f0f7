/*
 * Keeps a shared map of marker bitmaps keyed by icon URL and starts loading the icons of nearby
 * vehicles whose URLs are not yet keys in it. loadAllMapIcon tells the caller when the batch
 * finishes, or at once when there are no vehicles. clear empties the map for later reuse.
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

public class RideMapIconManager {
    /**
     * getBitMap hands out this same map, not a copy, so callers see and change the shared cache.
     */
    private HashMap<String, BitmapDescriptor> bitmaps;

    private RideMapIconManager() {
        if (null == bitmaps) {
            bitmaps = new HashMap<String, BitmapDescriptor>();
        }
    }

    public static RideMapIconManager getInstance() {
        return Holder.INSTANCE;
    }

    public void clear() {
        if (null != bitmaps) {
            bitmaps.clear();
        }
    }

    public HashMap<String, BitmapDescriptor> getBitMap() {
        return bitmaps;
    }

    public void loadAllMapIcon(Context ctx, RideNearbyVehicle nearbyVehicle, final CallBack callBack) {
        if (null != nearbyVehicle && null != nearbyVehicle.vehiclePosInfoList && nearbyVehicle.vehiclePosInfoList.size() > 0) {
            TaskExecutor<BitmapDescriptor> loader = new TaskExecutor<>();
            for (RideNearbyVehiclePosInfo info : nearbyVehicle.vehiclePosInfoList) {
                // Only the map is checked, so two vehicles sharing an uncached URL each queue a
                // task.
                if (!bitmaps.containsKey(info.iconUrl3x)) {
                    loader.addTask(new RideBikeIconLoadTask(info.iconUrl3x));
                }
            }

            loader.execute(ctx, new TaskExecutor.ResultCallback<BitmapDescriptor>() {
                // 任务执行完成，并返回执行结果
                @Override
                public void onPostResult(List<BitmapDescriptor> resultTemp) {
                    if (null != callBack) {
                        callBack.onSuccess();
                    }

                }
            });
        } else {
            // With no vehicles the callback fires synchronously, before loadAllMapIcon returns.
            if (null != callBack) {
                callBack.onSuccess();
            }
        }

    }

    private static final class Holder {
        private static final RideMapIconManager INSTANCE = new RideMapIconManager();
    }

    public interface CallBack {
        void onSuccess();
    }

}
