/*
 * Keeps the operating-region list for a city. Data is fetched through Kop, persisted in the trace
 * DataStore under four keys, and assembled into an in-memory response. updateRegions empties the
 * in-memory list and sends the request with the stored version. It persists the reply when it is
 * newer or non-empty, then calls mergeRegions, which reads the stored data back and fills the
 * in-memory list. getRegionData is the read path for stored data and returns null when the city
 * switch is off or the stored city differs; isInOperateRegion builds its point test on it.
 */
package com.didi.bike.htw.data.home;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.trace.DataStore;
import com.didi.bike.htw.data.cityconfig.CityConfigManager;
import com.didi.bike.htw.data.unlock.EducationConfigReq;
import com.didi.bike.htw.data.unlock.UnlockEducation;
import com.didi.common.map.util.MapListUtil;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.util.MapUtil2;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OperateRegionManager {

    /**
     * These are the DataStore keys for the stored version, the whole stored response, the city it
     * belongs to, and the city switch. The updateRegions callback and saveRegion write them, and
     * getRegionData reads them.
     */
    private static final String KEY_REGION_VERSION = "key_region_version";
    private static final String KEY_REGION_DATA = "key_region_data";
    private static final String KEY_REGION_CITYID = "key_region_cityid";
    private static final String KEY_REGION_SWITCH = "key_region_switch";

    /**
     * Stays null until the first updateRegions call passes the unlock check. updateRegions creates
     * it before calling mergeRegions, which appends to its list.
     */
    private OpRegionResp regionResp;

    /**
     * Holder-class idiom: the JVM creates the single instance lazily, once, on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static OperateRegionManager instance = new OperateRegionManager();
    }

    private OperateRegionManager() {
    }

    public static OperateRegionManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * When unlock is not supported, it returns without changing state or calling back. Otherwise
     * the in-memory list is emptied first, so getRegionResp shows an empty list until the reply
     * arrives. Failures are ignored and never reach the callback.
     */
    public void updateRegions(final Context context, final int cityId, final int lockType,
                              final UpdateCallback callback) {
        TechServices.getLogger().info("OperateRegion", "try update");
        if (!CityConfigManager.getInstance().isUnlockSupported(context)) {
            TechServices.getLogger().info("OperateRegion", "apollo not open");
            return;
        }
        if (regionResp == null) {
            regionResp = new OpRegionResp();
            regionResp.opRegionList = new ArrayList<>();
        } else {
            regionResp.opRegionList.clear();
        }
        final OperateRegionReq req = new OperateRegionReq();
        req.cityId = cityId;
        req.lng = BizServices.getLocation().getLastLocation().longitude;
        req.lockType = lockType;
        final DataStore dataStore = TechServices.getTraceService();
        // Defaults to -1 when nothing is stored, so any server version of 0 or more counts as
        // newer.
        req.clientRegionVersion = dataStore.getLong(KEY_REGION_VERSION, -1L);
        BizServices.getKop().send(req, new KopCallback<OpRegionResp>() {
            @Override
            public void onSuccess(OpRegionResp opRegionResp) {
                // Persist only when the data is newer or non-empty. For example, stored version 5
                // and a reply of version 5 with an empty list rewrites nothing, so the version-5
                // regions stay cached.
                if (req.clientRegionVersion< opRegionResp.regionVersion ||
                        !CollectionUtils.isEmpty(opRegionResp.opRegionList)) {
                    dataStore.putLong2(KEY_REGION_VERSION, opRegionResp.regionVersion);
                    dataStore.putObject(KEY_REGION_DATA, opRegionResp);
                    if (!CollectionUtils.isEmpty(opRegionResp.opRegionList)) {
                        // The stored city comes from the first region rather than the requested
                        // cityId, so later getRegionData lookups match the server's city.
                        int regionCityId = opRegionResp.opRegionList.get(0).cityId;
                        dataStore.putInt2(KEY_REGION_CITYID, regionCityId);
                    } else {
                        dataStore.putInt2(KEY_REGION_CITYID, cityId);
                    }
                }
                // The switch is written on every reply, even when the data is not, so closing a
                // city hides the cached regions at once.
                dataStore.putInt2(KEY_REGION_SWITCH, opRegionResp.opRegionCitySwitch);
                // This reads back what was just saved, or the older cache kept above.
                mergeRegions(context, cityId, opRegionResp);
                if (callback != null) {
                    callback.onUpdated();
                }
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

    /**
     * Appends the stored regions for cityId to regionResp.opRegionList. newOpRegionList
     * contributes only its special list and removeOrKeep. Nothing is added when stored data is
     * missing, switched off, for another city or empty. With no special regions, the whole stored
     * list is copied in stored order.
     */
    public void mergeRegions(Context context, int cityId, OpRegionResp newOpRegionList) {
        OpRegionResp cachedResp = getRegionData(context, cityId);
        if (cachedResp == null) {
            return;
        }
        if (CollectionUtils.isEmpty(cachedResp.opRegionList)) {
            return;
        }
        if (CollectionUtils.isEmpty(newOpRegionList.spOpRegionList)) {
            regionResp.opRegionList.addAll(cachedResp.opRegionList);
            return;
        }

        // Stored regions that share a groupId collapse to the last one, so both branches below
        // emit at most one region per stored group.
        Map<String, OpRegion> oldRegionMap = new HashMap<>();
        for (int i = 0; i < cachedResp.opRegionList.size(); i++) {
            OpRegion cachedRegion = cachedResp.opRegionList.get(i);
            oldRegionMap.put(cachedRegion.groupId, cachedRegion);
        }

        // Keep mode: stored groups A, B, C with special list C, A give C, A, in special-list
        // order. Unknown group ids are skipped, and a group listed twice is added twice.
        if (newOpRegionList.removeOrKeep == 1) {
            for (SpOpRegion mResId : newOpRegionList.spOpRegionList) {
                OpRegion region = oldRegionMap.get(mResId.groupId);
                if (region != null) {
                    regionResp.opRegionList.add(region);
                }
            }
        } else if (newOpRegionList.removeOrKeep == 0) {
            // 差集
            for (SpOpRegion mResId : newOpRegionList.spOpRegionList) {
                oldRegionMap.remove(mResId.groupId);
            }
            // Remove mode: stored A, B, C minus special A gives B and C, in HashMap iteration
            // order rather than stored order.
            regionResp.opRegionList.addAll(oldRegionMap.values());
        }
    }

    /**
     * The callback runs only on success with non-empty content, so it must be non-null then;
     * failures are ignored.
     */
    public void fetchEducation(int lockType, int cityId,
                               final EducationCallback callback) {
        EducationConfigReq req = new EducationConfigReq();
        req.cityId = cityId;
        req.lockType = lockType;
        BizServices.getKop().send(req, new KopCallback<UnlockEducation>() {
            @Override
            public void onSuccess(UnlockEducation unlockEducation) {
                if (!TextUtils.isEmpty(unlockEducation.educationContent)) {
                    callback.onEducation(unlockEducation.educationType, unlockEducation.educationContent);
                }
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    public OpRegionResp getRegionResp() {
        return regionResp;
    }

    /**
     * A missing switch counts as open, and any value other than 1 hides the data. cityId -1
     * accepts any stored city; otherwise the ids must match, so stored city 2 and request 3 gives
     * null.
     */
    public OpRegionResp getRegionData(Context context, int cityId) {
        final DataStore dataStore = TechServices.getTraceService();

        // 城市是否开放
        if (dataStore.getInt(KEY_REGION_SWITCH, 1) != 1) {
            return null;
        }

        OpRegionResp result = dataStore.getObject(KEY_REGION_DATA, OpRegionResp.class);
        if (cityId == -1) {
            return result;
        } else if (cityId == dataStore.getInt(KEY_REGION_CITYID, -1)) {
            return result;
        } else {
            return null;
        }
    }

    /**
     * Applies the same persistence rule as the updateRegions reply to a response obtained
     * elsewhere. It ignores null input and writes the switch every time, but never touches the
     * in-memory regionResp.
     */
    public void saveRegion(Context context, int cityId, OpRegionResp opRegionResp) {
        if (opRegionResp == null) {
            return;
        }
        final DataStore dataStore = TechServices.getTraceService();
        if (dataStore.getLong(KEY_REGION_VERSION, -1L) < opRegionResp.regionVersion ||
                !CollectionUtils.isEmpty(opRegionResp.opRegionList)) {
            dataStore.putLong2(KEY_REGION_VERSION, opRegionResp.regionVersion);
            dataStore.putObject(KEY_REGION_DATA, opRegionResp);
            if (!CollectionUtils.isEmpty(opRegionResp.opRegionList)) {
                int cityIdFromServer = opRegionResp.opRegionList.get(0).cityId;
                dataStore.putInt2(KEY_REGION_CITYID, cityIdFromServer);
            } else {
                dataStore.putInt2(KEY_REGION_CITYID, cityId);
            }
        }
        dataStore.putInt2(KEY_REGION_SWITCH, opRegionResp.opRegionCitySwitch);
    }

    public boolean isInOperateRegion(Context context, double lat, double lng) {
        // The lookup uses the current located city, so stored data for another city, or a closed
        // switch, gives false.
        OpRegionResp regionData = getRegionData(context, BizServices.getLocation().getCurrentCity().cityId);
        if (regionData == null || MapListUtil.isEmpty(regionData.opRegionList)) {
            return false;
        }
        for (OpRegion opRegion : regionData.opRegionList) {
            // Returns on the first polygon that contains the point, so overlapping regions are
            // checked no further.
            if (MapUtil2.isPointInPolygon(new RideLatLng(lat, lng), opRegion.coordinates)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs once per successful reply, after it has been persisted and merged.
     */
    public interface UpdateCallback {
        void onUpdated();
    }

    public interface EducationCallback {
        void onEducation(int type, String content);
    }
}
