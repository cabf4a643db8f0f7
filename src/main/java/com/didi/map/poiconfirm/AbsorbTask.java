/*
 * Decides where the confirm pin settles after the map stops at a location. The static execute
 * builds a one-shot task that first tries to snap to a known POI locally. If no local snap
 * happens, it asks the shared PoiConfirmLocationStore for a reverse lookup. When the result
 * arrives, handleResult tries, in order, the POI at the same point, a server-flagged recommended
 * POI, and, for list picks only, the POI nearest the camera. If none applies, it places the pin at
 * the raw location. Each stage compares taskId with the manager's current request id and quits
 * once a newer request has taken over, so stale async results are dropped.
 */
package com.didi.map.poiconfirm;

import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.fence.FenceOverlay;
import com.didi.map.poiconfirm.model.LocationInfo;
import com.didi.map.poiconfirm.model.LocationSnapshot;
import com.didi.map.poiconfirm.model.PinFlags;
import com.didi.map.poiconfirm.model.PoiSearchResult;
import com.didi.map.poiconfirm.model.PoiSelection;
import com.didi.map.poiconfirm.util.DensityUtil;
import com.didi.sdk.event.SimpleEvent;
import com.didi.sdk.map.session.MapSession;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtils;
import com.sdk.poibase.PoiLog;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

public class AbsorbTask {
    private final String TAG = AbsorbTask.class.getSimpleName();
    private int taskId;
    private int managerId;
    private boolean adsorbed = false;
    private boolean autoFence = true;
    private boolean moveAllowed = true;
    /**
     * Shared by all tasks. It is true only until the first execute call, so only the first task
     * built gets showMarker set to 1.
     */
    private static boolean firstRun = true;
    private LocationInfo location;
    private PoiConfirmManager manager;
    private PoiConfirmConfig config;
    private PinFlags pinFlags;
    private LocationSnapshot callback;

    /**
     * A null location is replaced by the manager's current location params. A list pick forces
     * adsorbed on, movement off and autoFence on, whatever flags were passed.
     */
    private AbsorbTask(final LocationInfo location, final PoiConfirmManager manager, int id, final boolean isFromList, final boolean showMarker, final boolean isMoveAllowed, final boolean autoFence) {
        this.manager = manager;
        managerId = manager.getId();
        taskId = id;
        if (location == null) {
            this.location = this.manager.buildLocationParams();
        } else {
            this.location = location;
        }
        if (this.manager.getCallback() != null) {
            callback = this.manager.getCallback();
        }

        pinFlags = new PinFlags();
        pinFlags.fromList = isFromList ? 1 : 0;
        pinFlags.showMarker = showMarker ? 1 : 0;
        if (manager != null) {
            config = manager.getConfig();
        }
        moveAllowed = isMoveAllowed;
        this.autoFence = autoFence;

        if (isFromList) {
            adsorbed = true;
            moveAllowed = false;
            this.autoFence = true;
        }
    }

    /**
     * Does nothing when the manager or its config is null. Unless id equals the manager's current
     * request id, run stops at its first check.
     */
    public static void execute(final LocationInfo location, final PoiConfirmManager manager, final boolean isFromList, final int id, final boolean isMoveAllowed, final boolean autoFence) {
        if (manager == null || manager.getConfig() == null) {
            return;
        }
        AbsorbTask task = new AbsorbTask(location, manager, id, isFromList, firstRun, isMoveAllowed, autoFence);
        // Cleared only after the task is built, so the first task still sees true.
        firstRun = false;
        task.run();
    }

    private void run() {
        if (!isLatest()) {
            return;
        }
        // The reverse lookup is skipped when a local snap has already updated the selection.
        boolean goon = absorbSamePoint();
        if (goon) {
            reverseLocate();
        }
    }

    //返回：是否需要reverselocate
    private boolean absorbSamePoint() {
        boolean goon = true;
        // Local snapping runs only when the fence asks for in-fence absorption and the store's
        // source is not a recommend source.
        if (FenceOverlay.isAbsorbFence() && !PoiConfirmLocationStore.getInstance()
                .isRecommendSource()) {
            List<RpcPoi> pois = PoiConfirmLocationStore.getInstance().getPoiList();
            RpcPoi same = findNearSame(pois, location.latLng);
            // A POI from the store's list that sits on the pin's point is selected as recommended,
            // and the reverse lookup is skipped.
            if (same != null) {
                goon = false;
                PoiConfirmLocationStore.getInstance().setFromPage("frontend");
                PoiConfirmLocationStore.getInstance().updateSelectedPoi(same, true, location.latLng, managerId, true, MapSession.getInstance().getText());
                PoiLog.log(TAG, "task_start_asborb_recommend same point move to " + same.toString());
            }
            PoiSelection poiSelection = PoiConfirmLocationStore.getInstance().getCurrentPoi();
            // Checked after the list match, so both can fire. A current selection on the same
            // point is reselected with its own recommended flag.
            if (poiSelection != null) {
                RpcPoi poi = poiSelection.getPoi();
                if (poi.base_info != null && DensityUtil.isSamePoint(location.latLng, new LatLng(poi.base_info.lat, poi.base_info.lng))) {
                    goon = false;
                    PoiConfirmLocationStore.getInstance().setFromPage("frontend");
                    PoiConfirmLocationStore.getInstance().updateSelectedPoi(poi, poiSelection.isRecommended(), location.latLng, managerId, true, MapSession.getInstance().getText());
                    PoiLog.log(TAG, "task_start_departure same point move to " + poi.toString());
                }
            }
        }
        return goon;
    }


    /**
     * Shows the marker's loading state and then sends the request. The store's source and pending
     * POI are read now, so the result is handled against the state at request time. On failure it
     * resets the store, posts a modify-address event with code 2 and the pin's latLng, and clears
     * the fence.
     */
    private void reverseLocate() {
        if (!isLatest()) {
            PoiLog.log(TAG, "isLatestTask == false return.");
            return;
        }

        if (manager.getConfirmMarker() != null) {
            manager.getConfirmMarker().showLoading();
        }
        final String source = PoiConfirmLocationStore.getInstance().getSource();
        final RpcPoi poi = PoiConfirmLocationStore.getInstance().getPendingPoi();

        requestLocation(new FetchCallback<PoiSearchResult>() {
            @Override
            public void onSuccess(final PoiSearchResult poiSearchResult) {
                PoiLog.log(TAG, "reversePoiConfirmLocation() success-!isLatestTask()=." + (!isLatest()));
                // A newer request may have started while this one waited. If so, this result is
                // dropped without touching the loading indicator.
                if (!isLatest()) {
                    return;
                }
                if (manager.getConfirmMarker() != null) {
                    manager.getConfirmMarker().hideLoading();
                }
                dispatch(source, poi, poiSearchResult);
            }

            @Override
            public void onFail(int code) {
                PoiLog.log(TAG, "reversePoiConfirmLocation() fail-!isLatestTask()=." + (!isLatest()));
                if (!isLatest()) {
                    return;
                }
                if (manager.getConfirmMarker() != null) {
                    manager.getConfirmMarker().hideLoading();
                }

                PoiConfirmLocationStore.getInstance().reset();
                SimpleEvent event = new SimpleEvent("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 2, location.latLng);
                PoiConfirmLocationStore.getInstance().dispatchEvent(event);
                manager.getFenceManager().isLocked();
                manager.getFenceManager().clearFence();
            }
        });
    }

    /**
     * Tells the manager loading began for this location. It then passes the config and snapshot
     * callback captured at construction, plus the listener, to the store's fetchLocation.
     */
    public void requestLocation(final FetchCallback<PoiSearchResult> listener) {
        if (manager == null) {
            return;
        }
        manager.notifyLoading(location.latLng, location.address);
        PoiConfirmLocationStore.getInstance().fetchLocation(config, location, callback, listener);
    }


    private void dispatch(final String source, final RpcPoi fromPoi, final PoiSearchResult result) {
        if (!isLatest()) {
            return;
        }
        handleResult(source, fromPoi, result);
    }

    /**
     * Pin info is stored and the first result POI is shown before any branch. With search
     * disabled, the pin goes straight to the raw location and no fence is drawn. Otherwise the
     * drop-off fence is drawn, and the first absorb strategy that returns true ends the method.
     */
    public void handleResult(final String source, final RpcPoi fromPoi, final PoiSearchResult result) {
        if (!isLatest()) {
            return;
        }

        PoiConfirmLocationStore.getInstance().setPinInfo(result);
        if (!CollectionUtils.isEmpty(result.getResultPois())) {
            manager.getStopHelper().showPoi(result.result.get(0));
        }

        logDeparture(result);
        PoiConfirmConfig config = manager.getConfig();
        if (config != null && !config.enableSearch) {
            moveTo(result, "");
            PoiLog.log("pintask", "handleDistanceLlegal no_show_rec move to " + result.getBestPoi());
            return;
        }
        manager.getFenceManager().drawFence(result.dropOffFenceInfo);
        if (absorbSame(result)) return;

        if (absorbServer(result)) return;

        // Nearest-POI sensing is tried only when adsorbed is set, which the constructor does only
        // for list picks.
        if (adsorbed && absorbSensing(result)) return;

        moveTo(result, "");
        PoiLog.log("pintask", "handleDistanceLlegal no_absorb move to " + result.getBestPoi());
    }


    //感应吸附
    private boolean absorbSensing(final PoiSearchResult result) {
        final String reboundAddress = "";
        final List<RpcPoi> list = PoiConfirmLocationStore.getInstance().getPoiList();
        // Measures from the current camera target, not the task's location, and moves the pin to
        // the nearest POI's own coordinates.
        final RpcPoi nearest = manager.getAdsorber().findNearestPoi(config.map.getCameraPosition().target, list);
        if (nearest != null) {
            PoiConfirmLocationStore.getInstance().setFromPage("frontend");
            LatLng latLng = new LatLng(nearest.base_info.lat, nearest.base_info.lng);
            PoiConfirmLocationStore.getInstance().updatePinInfo(result, latLng, nearest, reboundAddress, managerId, autoFence);
            manager.showPoi(nearest, null, true, null, true);
            PoiLog.log("pintask", "handleMovingNearestPoint sensing move to " + nearest);
        }
        return nearest != null;
    }

    /**
     * Takes the first POI in the store's list flagged for recommended absorption. It marks the
     * source as backend and moves the pin to that POI's coordinates.
     */
    private boolean absorbServer(final PoiSearchResult result) {
        final String reboundAddress = "";
        PoiLog.log("pintask", "handleDistanceLlegal absorb_by_server is true");
        final List<RpcPoi> list = PoiConfirmLocationStore.getInstance().getPoiList();
        final RpcPoi recommend = findRecommended(list);
        if (recommend != null) {
            PoiConfirmLocationStore.getInstance().setFromPage("backend");
            LatLng latLng = new LatLng(recommend.base_info.lat, recommend.base_info.lng);
            PoiConfirmLocationStore.getInstance().updatePinInfo(result, latLng, recommend, reboundAddress, managerId, autoFence);
            manager.showPoi(recommend, null, true, null, true);
            PoiLog.log("pintask", "handlBackEndeAdsorbPoi absorb_by_server move to " + recommend);
        }
        return recommend != null;
    }

    private boolean absorbSame(final PoiSearchResult result) {
        // Searches the result's own POIs. Unlike the other strategies, the pin keeps the task's
        // location rather than the POI's coordinates.
        final RpcPoi same = findNearSame(result.getResultPois(), location.latLng);
        final String reboundAddress = "";
        if (same != null) {
            PoiConfirmLocationStore.getInstance().setFromPage("frontend");
            PoiConfirmLocationStore.getInstance().updatePinInfo(result, location.latLng, same, reboundAddress, managerId, autoFence);
            manager.showPoi(same, null, true, null, true);
            PoiLog.log("pintask", "handleDistanceLlegal just_same_absorb move to " + same);
        }
        return same != null;
    }

    /**
     * Overwrites the best POI's coordinates with the pin location, so the stored pin info puts it
     * exactly under the pin. No POI is selected.
     */
    private void moveTo(PoiSearchResult searchResult, String address) {
        PoiConfirmLocationStore.getInstance().setFromPage("none");

        searchResult.getBestPoi().base_info.lat = location.latLng.latitude;
        searchResult.getBestPoi().base_info.lng = location.latLng.longitude;
        PoiConfirmLocationStore.getInstance().updatePinInfo(searchResult, location.latLng, null, address, managerId, autoFence);

        // The camera is moved only when its target is not already the same point, which avoids a
        // redundant camera move.
        if (!DensityUtil.isSamePoint(location.latLng, config.map.getCameraPosition().target)) {
            DensityUtil.moveCamera(config.map, location.latLng, true, -1);
        }
    }

    /**
     * Returns the first POI, in list order, that DensityUtil.isSamePoint treats as the same point
     * as latLng. It returns null for a null point, a null or empty list, or no match. Every entry
     * needs base_info.
     */
    static RpcPoi findNearSame(final List<RpcPoi> list, final LatLng latLng) {
        if (latLng != null && list != null && !list.isEmpty()) {
            RpcPoi selected = null;
            for (final RpcPoi poi : list) {
                final LatLng tmp = new LatLng(poi.base_info.lat, poi.base_info.lng);
                if (DensityUtil.isSamePoint(tmp, latLng)) {
                    selected = poi;
                    return selected;
                }
            }
            return selected;
        }
        return null;
    }

    /**
     * Returns the first POI whose is_recommend_absorb equals 1. For example, flags 0, 1, 1 yield
     * the second entry, or null if none match.
     */
    static RpcPoi findRecommended(final List<RpcPoi> list) {
        if (list != null && !list.isEmpty()) {
            for (final RpcPoi poi : list) {
                if (1 == poi.base_info.is_recommend_absorb) return poi;
            }
        }
        return null;
    }


    /**
     * Once the manager's request id differs from this task's id, every remaining check in this
     * task fails.
     */
    private boolean isLatest() {
        int id = manager.getRequestId();
        return this.taskId == id;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Logs the best POI, then each non-null recommended end point on its own line, or a
     * placeholder when there are none.
     */
    private void logDeparture(PoiSearchResult result) {
        RpcPoi departure = result.getBestPoi();
        String recommenddDeparture = "no_rec_start";
        List<RpcPoi> newPoi = result.getRecEndPoints();
        if (!CollectionUtils.isEmpty(newPoi)) {
            StringBuilder sb = new StringBuilder();
            for (RpcPoi poi : newPoi) {
                if (poi != null) {
                    sb.append(poi.toString()).append('\n');
                }
            }
            recommenddDeparture = sb.toString();
        }
        PoiLog.log("pintask", "handleDistanceLlegal departure: " + departure + ", recstart: " + recommenddDeparture);
    }
}
