/*
 * Process-wide singleton that keeps operation-region polygons: it fetches them from the server,
 * persists them through StorageService under the key_region_* keys, and builds an in-memory merged
 * list. updateOperateRegion clears the in-memory list and sends the stored version. It saves the
 * response when that is newer or non-empty, then mergeRegions refills the list from storage,
 * filtered by the response's special-region list. loadRegionList is the single read path for the
 * cache, used by getRegionCoordinates, getRegionPoints, isInOperateRegion and
 * RideBikeHomeRelatedManager. saveRegionList applies the same save rule to data that arrives with
 * the home request.
 */
package com.quavinex.blackhorse.biz.home.htw;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.htw.data.cityconfig.HTWCityConfigManager;
import com.didi.bike.kop.HttpCallback;
import com.didi.bike.kop.HttpManager;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.helper.LogHelper;
import com.didi.bike.services.storage.StorageService;
import com.didi.sdk.util.collection.CollectionUtil;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.map.base.LocationInfo;
import com.quavinex.blackhorse.data.home.EducationConfigReq;
import com.quavinex.blackhorse.data.home.EducationConfigResponse;
import com.didi.bike.htw.data.home.OperateRegion;
import com.didi.bike.htw.data.home.OperateRegionList;
import com.quavinex.blackhorse.data.home.OperateRegionReq;
import com.didi.bike.htw.data.home.SpOperateRegion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class BikeOperateRegionManager {

    private static final String TAG = "OperateRegion";

    private static class InstanceHolder {
        private static BikeOperateRegionManager INSTANCE = new BikeOperateRegionManager();
    }

    public static BikeOperateRegionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private BikeOperateRegionManager() {

    }

    // 更新运营区
    public void updateOperateRegion(final Context context, final int cityId, int lockType, final OpRegionCallback callback) {
        LogHelper.d(TAG, "try update");
        // When the switch is closed nothing is fetched, the in-memory list is left as it was, and
        // the callback is never invoked.
        if (!HTWCityConfigManager.getInstance().isHTWOpen(context)) {
            LogHelper.d(TAG, "apollo not open");
            return;
        }
        // The in-memory list is emptied before the request, so getRegionList returns no regions
        // until mergeRegions runs in onSuccess.
        if (regionList == null) {
            regionList = new OperateRegionList();
            regionList.opRegionList = new ArrayList<>();
        } else {
            regionList.opRegionList.clear();
        }
        final OperateRegionReq req = new OperateRegionReq();
        req.cityId = cityId;
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        if (mapService != null) {
            LocationInfo location = mapService.getLocationInfo();
            req.lat = location.lat;
            req.lng = location.lng;
        } else {
            req.lat = 0;
            req.lng = 0;
        }
        req.lockType = lockType;
        final StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        // Sends the stored version, or -1 when none has been saved.
        req.clientRegionVersion = storageService.getLong("key_region_version", -1l);
        HttpManager.getInstance().performRequest(req, new HttpCallback<OperateRegionList>() {
            @Override
            public void onSuccess(OperateRegionList response) {
                // 版本更新或运营区不为空时保存
                if (req.clientRegionVersion < response.regionVersion || !CollectionUtil.isEmpty(response.opRegionList)) {
                    // Saves when the server version is newer or any regions came back. Example:
                    // stored 5 and response 5 with regions is saved again; stored 5 and response 5
                    // with no regions keeps the old cache.
                    storageService.putLong("key_region_version", response.regionVersion);
                    storageService.putObject("key_region_data", response);
                    if (!CollectionUtil.isEmpty(response.opRegionList)) {
                        // The cached data is tagged with the city of its first region, which is
                        // what loadRegionList later compares against.
                        int cityIdOfRegion = response.opRegionList.get(0).cityId;
                        storageService.putInt("key_region_cityid", cityIdOfRegion);
                    } else {
                        // 运营区为空时记录请求的城市id
                        storageService.putInt("key_region_cityid", cityId);
                    }
                }
                // The switch is written on every success, even when the data is not saved, so a
                // closed switch hides the cache from loadRegionList at once.
                storageService.putInt("key_region_switch", response.opRegionCitySwitch);
                // 合并运营区数据
                mergeRegions(context, cityId, response);
                // Runs only after both the save and the merge, so onUpdated sees the stored cache
                // and the rebuilt list together.
                if (callback != null) {
                    callback.onUpdated();
                }
            }

            // Failures are ignored: the in-memory list stays empty and the callback is not called.
            @Override
            public void onFail(int status, String msg) {

            }
        });
    }

    public void mergeRegions(Context context, int cityId, OperateRegionList response) {
        // Reads the persisted cache, not the response's regions. It appends into the in-memory
        // list that updateOperateRegion creates and clears, so that call has to run first.
        OperateRegionList localCacheList = loadRegionList(context, cityId);
        if (localCacheList == null) {
            return;
        }
        if (!CollectionUtil.isEmpty(localCacheList.opRegionList)) {
            // 没有特殊运营区列表时直接使用缓存的运营区
            if  (CollectionUtil.isEmpty(response.spOpRegionList)) {
                regionList.opRegionList.addAll(localCacheList.opRegionList);
            } else {
                // 按特殊运营区列表筛选缓存的运营区
                HashMap<Object, OperateRegion> map = new HashMap<>();
                // The map is keyed by groupId, so cached regions that share a groupId collapse to
                // the last one seen.
                for (OperateRegion r : localCacheList.opRegionList) {
                    map.put(r.groupId, r);
                }
                // Example: cached groups A, B and C with special list [B]. Keep (1) yields B;
                // remove (0) yields A and C in HashMap order rather than cache order; any other
                // value adds nothing.
                if (response.removeOrKeep == 1) { //保留列表中的
                    for (SpOperateRegion r : response.spOpRegionList) {
                        OperateRegion region = map.get(r.groupId);
                        if (region != null) {
                            regionList.opRegionList.add(region);
                        }
                    }
                } else if (response.removeOrKeep == 0) { //移除列表中的
                    for (SpOperateRegion r: response.spOpRegionList) {
                        map.remove(r.groupId);
                    }
                    regionList.opRegionList.addAll(map.values());
                }
            }
        }
    }

    public void fetchEducationConfig(int lockType, int cityId, final EducationConfigCallback callback) {
        EducationConfigReq educationConfigReq = new EducationConfigReq();
        educationConfigReq.cityId = cityId;
        educationConfigReq.lockType = lockType;
        HttpManager.getInstance().performRequest(educationConfigReq, new HttpCallback<EducationConfigResponse>() {
            @Override
            public void onSuccess(EducationConfigResponse response) {
                // The callback fires only for non-empty content, and it must be non-null. Failures
                // and empty content produce no call at all.
                if (!TextUtils.isEmpty(response.educationContent)) {
                    callback.onEducationConfig(response.educationType, response.educationContent);
                }
            }

            @Override
            public void onFail(int status, String msg) {

            }
        });
    }

    public interface EducationConfigCallback {
        void onEducationConfig(int educationType, String educationContent);
    }

    public interface OpRegionCallback {
        void onUpdated();
    }

    /**
     * Merged regions built by updateOperateRegion and mergeRegions; null until the first update
     * passes the switch check.
     */
    private OperateRegionList regionList;

    public OperateRegionList getRegionList() {
        return regionList;
    }

    public OperateRegionList loadRegionList(Context context, int cityId) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        // A switch that was never stored counts as open (1); any other stored value hides the
        // cache.
        int isOpen = storageService.getInt("key_region_switch", 1);
        if (isOpen != 1) {
            return null;
        }
        OperateRegionList data = storageService.getObject("key_region_data", OperateRegionList.class);
        // A cityId of -1 skips the city match. Otherwise the data is returned only for the city
        // recorded with it.
        if (cityId == -1) {
            return data;
        }
        if (cityId == storageService.getInt("key_region_cityid", -1)) {
            return data;
        }
        return null;
    }

    public ArrayList<RideLatLng[]> getRegionCoordinates(Context context, int cityId) {
        OperateRegionList regionList = loadRegionList(context, cityId);
        if (regionList == null || regionList.opRegionList == null || regionList.opRegionList.size() <= 0) {
            return null;
        }
        ArrayList<RideLatLng[]> result = new ArrayList<>();
        for (OperateRegion region : regionList.opRegionList) {
            result.add(region.coordinates);
        }
        return result;
    }

    public ArrayList<RideLatLng> getRegionPoints(Context context, int cityId) {
        ArrayList<RideLatLng[]> coordinates = getRegionCoordinates(context, cityId);
        if (coordinates == null) {
            return null;
        }
        // Flattens all polygons into one list, losing polygon boundaries. For example, regions of
        // 4 and 5 points give 9 points.
        ArrayList<RideLatLng> result = new ArrayList<>();
        for (RideLatLng[] points : coordinates) {
            result.addAll(Arrays.asList(points));
        }
        return result;
    }

    public void saveRegionList(Context context, int cityId, OperateRegionList list) {
        if (list == null) {
            return;
        }
        final StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        // 版本更新或运营区不为空时保存
        if (storageService.getLong("key_region_version", -1l) < list.regionVersion || !CollectionUtil.isEmpty(list.opRegionList)) {
            // Same rule as updateOperateRegion's onSuccess. The switch below is written even when
            // the list is not saved.
            storageService.putLong("key_region_version", list.regionVersion);
            storageService.putObject("key_region_data", list);
            if (!CollectionUtil.isEmpty(list.opRegionList)) {
                int cityIdOfRegion = list.opRegionList.get(0).cityId;
                storageService.putInt("key_region_cityid", cityIdOfRegion);
            } else {
                // 运营区为空时记录传入的城市id
                storageService.putInt("key_region_cityid", cityId);
            }
        }
        storageService.putInt("key_region_switch", list.opRegionCitySwitch);
    }

    public boolean isInOperateRegion(Context context, double lat, double lng) {

        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        if (mapService != null) {
            LocationInfo location = mapService.getLocationInfo();
            // The city comes from the current location, while the point tested is lat and lng. No
            // map service or no cache gives false, whereas
            // RideBikeHomeRelatedManager.isInOperateRegion treats a missing cache as inside.
            OperateRegionList result = loadRegionList(context, location.cityId);
            if (result == null || com.didi.common.map.util.CollectionUtil.isEmpty(result.opRegionList)) {
                return false;
            }
            for (OperateRegion region : result.opRegionList) {
                boolean inOrOut = MapUtil.isPointInPoly(new RideLatLng(lat, lng), region.coordinates);
                if (inOrOut) {
                    return true;
                }
            }
        }
        return false;
    }

}
