/*
 * Fetches a city's operating regions, caches them in StorageService, and serves them back as
 * polygons and point-in-region checks. tryUpdate requests regions only while the city config
 * reports HTW open. It stores the reply's version, data, city and switch, then rebuilds
 * mSingleLockTypeOpRegion, a filtered copy for one lock type, and finally calls back. Every read
 * goes through getOperateRegion, which returns the cached list only while the switch is 1 and the
 * asked city matches the stored city, or when -1 is asked. updateRegion applies the same storing
 * rules to a list obtained elsewhere, without a request, a rebuild or a callback.
 */
package com.didi.bike.htw.data.home;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.storage.StorageService;
import com.didi.bike.htw.data.cityconfig.HTWCityConfigManager;
import com.didi.bike.htw.data.unlock.EducationConfigReq;
import com.didi.bike.htw.data.unlock.EducationConfigResponse;
import com.didi.bike.htw.data.unlock.UnlockEducation;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.util.MapUtil;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class BikeOperateRegionManager {

    /**
     * Holds the filtered regions for the lock type last passed to tryUpdate. It is null until the
     * first tryUpdate that passes the open check, then emptied at each such call and refilled only
     * in a successful reply.
     */
    private OperateRegionList mSingleLockTypeOpRegion;

    private static final String TAG = "OperateRegion";

    /**
     * The JVM creates INSTANCE once, when getInstance first touches this holder class, so all
     * callers share one manager and its cached state.
     */
    private static class InstanceHolder {
        private static BikeOperateRegionManager INSTANCE = new BikeOperateRegionManager();
    }

    private BikeOperateRegionManager() {

    }

    public static BikeOperateRegionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Runs only after a successful reply has been stored and the single-lock-type list rebuilt. A
     * failed request calls nothing.
     */
    public interface OpRegionCallback {
        void onUpdate();
    }

    /**
     * Runs only when the reply carries non-empty education content.
     */
    public interface EducationConfigCallback {
        void onConfigUpdate(int educationType, String educationContent);
    }

    /**
     * The request carries the cached longitude, the lock type and the stored region version, so
     * the server can tell how current the client's cache is.
     */
    public void tryUpdate(final Context context, final int cityId, int lockType, final OpRegionCallback callback) {
        AmmoxTechService.getLogService().logd(TAG, "try update");

        // When closed, the method returns at once, leaves mSingleLockTypeOpRegion as it was and
        // never calls back.
        boolean isOpen = HTWCityConfigManager.getInstance().isHTWOpen(context);
        if (!isOpen) {
            AmmoxTechService.getLogService().logd(TAG, "apollo not open");
            return;
        }

        // The list is cleared before the request, not in the reply, so readers see it empty until
        // a reply arrives. After a failure it stays empty, because onFail does nothing.
        if (mSingleLockTypeOpRegion == null) {
            mSingleLockTypeOpRegion = new OperateRegionList();
            mSingleLockTypeOpRegion.opRegionList = new ArrayList<>();
        } else {
            mSingleLockTypeOpRegion.opRegionList.clear();
        }

        // 运营区域接口
        final OperateRegionReq regionReq = new OperateRegionReq();
        regionReq.cityId = cityId;

        LocationInfo location = AmmoxBizService.getLocService().getCacheLocationInfo();
        regionReq.lng = location.lng;
        regionReq.lockType = lockType;
        final StorageService storageService = AmmoxTechService.getStorageService();
        // A missing version reads as -1, so the first reply with any version of 0 or more counts
        // as newer.
        regionReq.clientRegionVersion = storageService.getLong("key_region_version", -1);
        AmmoxBizService.getKopService().performRequest(regionReq, new HttpCallback<OpRegionResp>() {
            @Override
            public void onSuccess(OpRegionResp resp) {
                OperateRegionList result = OperateRegionList.from(resp);

                // Storage is written when the server version is newer or the reply has regions.
                // Example: stored 5, reply version 5 with no regions writes nothing here. Reply
                // version 6 with no regions stores version 6, an empty list and the requested
                // cityId.
                if (regionReq.clientRegionVersion < result.regionVersion || !CollectionUtil.isEmpty(result.opRegionList)) {
                    storageService.putLong("key_region_version", result.regionVersion);
                    storageService.putJsonObj("key_region_data", result);
                    if (!CollectionUtil.isEmpty(result.opRegionList)) {
                        // The stored city comes from the first region, not from the request. Later
                        // reads therefore match against the city the server returned.
                        int cityId_ = result.opRegionList.get(0).cityId;
                        storageService.putInt("key_region_cityid", cityId_);
                    } else {
                        storageService.putInt("key_region_cityid", cityId);
                    }
                }
                // The switch is written on every successful reply, even when the version check
                // above skipped the data.
                storageService.putInt("key_region_switch", result.opRegionCitySwitch);
                // Region data is read back from storage for the requested cityId, while the
                // special list comes from the fresh reply. Example: ask city 5, get regions tagged
                // city 7. getOperateRegion(5) then returns null and the single-lock-type list
                // stays empty.
                updateSingleLockTypeOpRegion(context, cityId, result);
                if (callback != null) {
                    callback.onUpdate();
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    /**
     * Fills mSingleLockTypeOpRegion from the stored regions, filtered by the special list. No
     * special list adds every region. Keep adds only the listed groups, in list order. Remove adds
     * all but the listed groups. Any other removeOrKeep, such as the default -1, adds nothing. It
     * appends without clearing and needs mSingleLockTypeOpRegion already created, so it relies on
     * tryUpdate running first.
     */
    public void updateSingleLockTypeOpRegion(Context context, int cityId, OperateRegionList spOperateRegionList) {
        OperateRegionList operateRegionList = getOperateRegion(context, cityId);

        if (operateRegionList == null) {
            return;
        }
        if (CollectionUtil.isEmpty(operateRegionList.opRegionList)) {
            return;
        }

        if (CollectionUtil.isEmpty(spOperateRegionList.spOpRegionList)) {
            mSingleLockTypeOpRegion.opRegionList.addAll(operateRegionList.opRegionList);
            return;
        }

        // Keyed by groupId, so regions sharing a group collapse to the last one. Example: A(g1),
        // B(g1), C(g2) gives {g1:B, g2:C}, and A can no longer be kept.
        HashMap<String, OperateRegion> regions = new HashMap<>();
        for (OperateRegion operateRegion : operateRegionList.opRegionList) {
            regions.put(operateRegion.groupId, operateRegion);
        }
        OperateRegion add;
        if (spOperateRegionList.removeOrKeep == OperateRegionList.SP_OP_REGION_KEEP) {
            for (SpOperateRegion operateRegion : spOperateRegionList.spOpRegionList) {
                // A groupId listed twice in the special list adds the same region twice. A groupId
                // with no stored region is skipped.
                add = regions.get(operateRegion.groupId);
                if (add != null) {
                    mSingleLockTypeOpRegion.opRegionList.add(add);
                }
            }
        } else if (spOperateRegionList.removeOrKeep == OperateRegionList.SP_OP_REGION_REMOVE) {
            for (SpOperateRegion operateRegion : spOperateRegionList.spOpRegionList) {
                regions.remove(operateRegion.groupId);
            }
            // The result follows HashMap order, not the order the server sent.
            mSingleLockTypeOpRegion.opRegionList.addAll(regions.values());
        }
    }

    /**
     * Asks for the education text for a lock type and city. The callback is invoked without a null
     * check, so callers must pass one. Failures and empty content are silent.
     */
    public void getOperateRegionEducationConfig(int lockType, int cityId, final EducationConfigCallback callback) {
        // 教育文案接口
        EducationConfigReq educationConfigReq = new EducationConfigReq();
        educationConfigReq.cityId = cityId;
        educationConfigReq.lockType = lockType;
        AmmoxBizService.getKopService().performRequest(educationConfigReq, new HttpCallback<UnlockEducation>() {
            @Override
            public void onSuccess(UnlockEducation educationConfigResponse) {
                if (!TextUtils.isEmpty(educationConfigResponse.educationContent)) {
                    callback.onConfigUpdate(educationConfigResponse.educationType, educationConfigResponse.educationContent);
                }
            }

            @Override
            public void onFail(int errCode, String msg) {

            }
        });
    }

    /**
     * Returns the shared list itself, which tryUpdate clears and refills later. Before the first
     * tryUpdate that passes the open check, it is null.
     */
    public OperateRegionList getSingleLockTypeOpRegion() {
        return mSingleLockTypeOpRegion;
    }

    /**
     * A missing switch reads as 1, so regions count as enabled until a reply stores another value.
     * Example: stored city 3, asking for 3 or -1 returns the cached list, while asking for 4
     * returns null. If nothing was ever stored, the list itself may be null.
     */
    public OperateRegionList getOperateRegion(Context context, int cityId) {
        StorageService storageService = AmmoxTechService.getStorageService();
        int opRegionSwitch = storageService.getInt("key_region_switch", 1);
        if (opRegionSwitch != 1) {
            return null;
        }
        OperateRegionList regionList = storageService.getJsonObj("key_region_data", OperateRegionList.class);
        //如果cityid等于-1,直接返回
        if (cityId == -1) {
            return regionList;
        }
        int storeCityId = storageService.getInt("key_region_cityid", -1);
        if (cityId == storeCityId) {
            return regionList;
        }
        return null;
    }

    /**
     * Returns one coordinate array per region. It never returns an empty list: no cache, the
     * switch off, a city mismatch or no regions all give null.
     */
    public ArrayList<RideLatLng[]> getRegions(Context context, int cityId) {
        OperateRegionList region = getOperateRegion(context, cityId);
        if (region != null) {
            if (region.opRegionList != null && region.opRegionList.size() > 0) {
                ArrayList<RideLatLng[]> regions = new ArrayList<>();
                for (OperateRegion operateRegion : region.opRegionList) {
                    regions.add(operateRegion.coordinates);
                }
                return regions;
            }

        }
        return null;
    }

    /**
     * Flattens every region's points into one list. Example: regions with 4 and 3 points give 7
     * points. Returns null whenever getRegions does.
     */
    public ArrayList<RideLatLng> getRegionsInclude(Context context, int cityId) {
        ArrayList<RideLatLng[]> rideLatLngs = getRegions(context, cityId);
        if (rideLatLngs == null) return null;
        ArrayList<RideLatLng> ret = new ArrayList<>();
        for (RideLatLng[] bhRideLatLngs : rideLatLngs) {
            ret.addAll(Arrays.asList(bhRideLatLngs));
        }
        return ret;
    }

    /**
     * Stores an externally obtained region list under the same version, data, city and switch
     * rules as tryUpdate's success path. It does not rebuild mSingleLockTypeOpRegion or call
     * anyone. A null result changes nothing.
     */
    public void updateRegion(
            Context context,
            int cityId,
            final OperateRegionList result) {
        if (result == null) {
            return;
        }
        final StorageService storageService = AmmoxTechService.getStorageService();
        long clientRegionVersion = storageService.getLong("key_region_version", -1);

        if (clientRegionVersion < result.regionVersion || !CollectionUtil.isEmpty(result.opRegionList)) {
            storageService.putLong("key_region_version", result.regionVersion);
            storageService.putJsonObj("key_region_data", result);
            if (!CollectionUtil.isEmpty(result.opRegionList)) {
                int cityId_ = result.opRegionList.get(0).cityId;
                storageService.putInt("key_region_cityid", cityId_);
            } else {
                storageService.putInt("key_region_cityid", cityId);
            }
        }
        storageService.putInt("key_region_switch", result.opRegionCitySwitch);
    }

    /**
     * The city comes from the cached POI info, not from a parameter. Returns false when that city
     * has no cached regions or the switch is off. Returns true at the first polygon that contains
     * the point, built in lat, lng order.
     */
    public boolean isInRegion(Context context, double lat, double lng) {
        int cityId = AmmoxBizService.getLocService().getCachePOIInfo().cityId;
        OperateRegionList region = getOperateRegion(context, cityId);
        if (region == null || com.didi.common.map.util.CollectionUtil.isEmpty(region.opRegionList)) {
            return false;
        }
        for (OperateRegion operateRegion : region.opRegionList) {
            if (MapUtil.isPointInPoly(new RideLatLng(lat, lng), operateRegion.coordinates)) {
                return true;
            }
        }

        return false;
    }
}
