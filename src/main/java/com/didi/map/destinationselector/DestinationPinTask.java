/*
 * Resolves the address under a dropped destination pin and decides whether the pin should snap to
 * a recommended point. start builds a task from the pin point, the host's config and the host's
 * last result, then absorbNearbyPoi tries to reuse a recommended or departure point at the exact
 * same spot without any lookup. Otherwise reverseGeocodeAndMove shows the marker's loading state
 * and asks DestinationPinLocationStore to reverse geocode, and a successful result goes to
 * handleDistanceIllegal, which tries its snapping strategies in a fixed order. Each stage compares
 * taskId with host.getTaskId() and stops quietly once a newer task has started, so late callbacks
 * from older pins are dropped. Results are shared through the DestinationPinLocationStore
 * singleton and the static isFirst flag.
 */
package com.didi.map.destinationselector;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.map.destinationselector.model.DestinationPinInfo;
import com.didi.map.destinationselector.model.LabeledPoint;
import com.didi.map.destinationselector.model.LocationInfo;
import com.didi.map.destinationselector.model.OffsetPair;
import com.didi.map.destinationselector.util.DestinationPoiSelectUtil;
import com.didi.map.destinationselector.util.LatLngUtils;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.log.LogFactory;
import com.didi.sdk.map.session.MapSession;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtils;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.endpoint.EndPointInfo;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.List;

public class DestinationPinTask {
    private final String tag = DestinationPinTask.class.getSimpleName();
    private int         taskId;
    private LabeledPoint pinInfo;
    private DestinationPinSelector host;
    private PinSelectorConfig flowInfo;
    private OffsetPair pinOptions;
    private LocationInfo pinConfig;
    private int zoomLevel;

    private boolean absorbEnabled = true;
    private boolean sensingEnabled = false;
    private boolean showRecommend = true;

    /**
     * Static, so it is shared by every task: it is true only until the first task has been built,
     * because start clears it right after construction, and it reaches the task as
     * pinOptions.offsetY.
     */
    private static boolean isFirst = true;

    /**
     * A null pinInfo falls back to the host's map center point. When sensingMapStatus is set, the
     * arguments are overridden: snapping to flagged points is turned off, recommendations are
     * forced on, and the sensing step in handleDistanceIllegal becomes active.
     */
    private DestinationPinTask(LabeledPoint pinInfo, DestinationPinSelector host, int taskId
            , boolean sensingMapStatus, boolean isFirstFlag, boolean absorbEnabled, boolean showRecommend) {
        this.host = host;
        this.zoomLevel = host.getCityId();
        this.taskId = taskId;
        this.pinInfo = pinInfo == null ? host.getMapCenterPoint() : pinInfo;
        if (host.getLastResult() != null) {
            this.pinConfig = host.getLastResult();
        }
        this.pinOptions = new OffsetPair();
        // Both flags are stored as 1 or 0 in the offset pair, with sensing in offsetX and
        // first-task in offsetY.
        this.pinOptions.offsetX = sensingMapStatus ? 1 : 0;
        this.pinOptions.offsetY = isFirstFlag ? 1 : 0;
        if (host != null) {
            this.flowInfo = host.getConfig();
        }
        this.absorbEnabled = absorbEnabled;
        this.showRecommend = showRecommend;

        if (sensingMapStatus) {
            this.sensingEnabled = true;
            this.absorbEnabled = false;
            this.showRecommend = true;
        }
    }

    /**
     * Does nothing when the host or its config is null. The taskId passed in must equal
     * host.getTaskId() at every later stage, or the task stops early; the first stage runs
     * synchronously on the caller's thread.
     */
    public static void start(final LabeledPoint pinInfo, DestinationPinSelector host
            , boolean sensingMapStatus, int taskId, boolean absorbEnabled, boolean showRecommend) {
        if (host == null || host.getConfig() == null)
            return;

        final DestinationPinTask task = new DestinationPinTask(pinInfo, host, taskId, sensingMapStatus, isFirst, absorbEnabled, showRecommend);
        isFirst = false;
        task.absorbNearbyPoi();
    }

    /**
     * Skips the network lookup when the pin already sits on a known point, and falls through to
     * reverse geocoding otherwise.
     */
    private void absorbNearbyPoi() {
        if (!isLatestTask()) {
            return;
        }
        // stays true unless a known point is reused without reverse geocoding
        boolean performGeocode = true;

        // Reuse is tried only while the adsorb manager is enabled and recommendations are not
        // disabled in the store.
        if (host.getAdsorbManager().isEnabled() && !DestinationPinLocationStore.getInstance().isRecommendDisabled()) {
            // Exact coordinate match against the stored recommendation list, compared with
            // LatLngUtils.isSamePoint.
            RpcPoi poi = findPoiAtLocation(DestinationPinLocationStore.getInstance().getRecommendData(), this.pinInfo.point);
            if (poi != null) {
                String specialRecommendTag="";
                if (!TextUtils.isEmpty(specialRecommendTag)) {
                    poi.specialPoiList =specialRecommendTag;
                }
                DestinationPinLocationStore.getInstance().setAbsorbType("frontend");
                DestinationPinLocationStore.getInstance().updateDeparture(poi, true, pinInfo.point, zoomLevel, true,MapSession.getInstance().getText());
                PoiBaseLog.log("Destinationpintask", "task_start_asborb_recommend same point move to " + poi.toString());
                LogFactory.getLogger("DestinationPinSelector").info("推荐点不需要反查");
                performGeocode = false;
            }

            //检查是否为上车点
            DestinationPinInfo departure = DestinationPinLocationStore.getInstance().getDeparturePinInfo();
            if (departure != null) {
                RpcPoi departurePoi = departure.getPoi();
                if (departurePoi.base_info != null) {
                    LatLng pinPoint = pinInfo.point;
                    if (LatLngUtils.isSamePoint(pinPoint, new LatLng(departurePoi.base_info.lat, departurePoi.base_info.lng))) {
                        String specialRecommendTag="";
                        if (!TextUtils.isEmpty(specialRecommendTag)) {
                            departurePoi.specialPoiList =specialRecommendTag;
                        }
                        DestinationPinLocationStore.getInstance().setAbsorbType("frontend");
                        DestinationPinLocationStore.getInstance().updateDeparture(departurePoi, departure.isManual(), pinInfo.point, zoomLevel, true,MapSession.getInstance().getText());
                        PoiBaseLog.log("Destinationpintask", "task_start_departure same point move to " + departurePoi.toString());
                        LogFactory.getLogger("DestinationPinSelector").info("非推荐点不需要反查");
                        performGeocode = false;
                    }
                }
            }
        }

        if (performGeocode) {
            //先去反查
            reverseGeocodeAndMove();
        }
    }

    /**
     * Captures the store's operation source and suggested POI before the asynchronous lookup, so
     * the callback works with the values from request time rather than whatever the store holds
     * when it returns.
     */
    private void reverseGeocodeAndMove() {
        if (!isLatestTask()) {
            LogFactory.getLogger("PinSelector").info("isLatestTask == false return.");
            return;
        }

        if (host.getDestinationMarker() != null) {
            host.getDestinationMarker().startLoading();
            LogFactory.getLogger("DestinationPinSelector").info("startLoadingAnimation");
        }

        final String source = DestinationPinLocationStore.getInstance().getOperation();
        final RpcPoi poi = DestinationPinLocationStore.getInstance().getSugRpcPoi();

        loadEndPoint(new FetchCallback<EndPointInfo>() {
            @Override
            public void onSuccess(EndPointInfo pair) {
                // A newer pin may have started while the request was in flight; in that case the
                // loading animation is left to that newer task.
                if (!isLatestTask()) {
                    LogFactory.getLogger("DestinationPinSelector").info("isLatestTask2 == false return.");
                    return;
                }

                if (host.getDestinationMarker() != null) {
                    LogFactory.getLogger("DestinationPinSelector").info("stop Destination animation");
                    host.getDestinationMarker().stopLoading();
                }

                dispatchEndPoint(source, poi, pair);
            }

            @Override
            public void onFail(int code) {
                LogFactory.getLogger("DestinationPinSelector").info("reverseDestinationLocation failed.");
                if (!isLatestTask()) {
                    return;
                }

                if (host.getDestinationMarker() != null) {
                    host.getDestinationMarker().stopLoading();
                }
                // On failure the stored result, places and fence are cleared, and an event
                // carrying the pin point is posted with code 2.
                DestinationPinLocationStore.getInstance().clear();
                LogFactory.getLogger("DestinationPinLocationStore").error("地址获取失败", new Object[0]);
                DestinationPinLocationStore.getInstance().dispatchEvent(new DefaultEvent("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 2, pinInfo.point));
                host.getAdsorbManager().clearMarkers();
                host.getFenceManager().clearFence();
            }
        });
    }

    /**
     * Tells the host which point and text are loading, then hands the store the config, the pin
     * and the previous result. Unlike the other stages it does not check isLatestTask, and it
     * returns silently when host is null.
     */
    public void loadEndPoint(final FetchCallback<EndPointInfo> listener) {
        if (host == null) {
            return;
        }

        host.notifyLoading(pinInfo.point, pinInfo.text);
        DestinationPinLocationStore.getInstance().reverseGeocode(flowInfo, pinInfo, pinConfig, listener);
    }

    private void dispatchEndPoint(final String source, final RpcPoi startPoi, final EndPointInfo pair) {
        if (!isLatestTask()) {
            return;
        }
        handleDistanceIllegal(source, startPoi, pair);
    }

    /**
     * Stores the reverse result first, then picks one outcome and returns: no snapping when the
     * config hides recommendations; an exact match among this result's recommended start points; a
     * point flagged is_recommend_absorb; the nearest point to the camera when sensing; otherwise
     * the pin stays where it was dropped.
     */
    public void handleDistanceIllegal(String source, final RpcPoi startPoi, EndPointInfo pair) {
        if (!isLatestTask()) {
            return;
        }
        LogFactory.getLogger("PinSelector").info("handleDistanceLlegal.");
        DestinationPinLocationStore.getInstance().setReverseResult(pair);
        RpcPoi departure = pair.getResultPoi();
        StringBuilder sb = new StringBuilder();
        List<RpcPoi> pois = pair.getRecStartPois();
        // Log placeholder used when the result has no recommended start points; otherwise one POI
        // is written per line, skipping null entries.
        String rec_pois = "no_rec_start";
        if (!CollectionUtils.isEmpty(pois)) {
            for (RpcPoi rpcPoi : pois) {
                if (rpcPoi != null) {
                    sb.append(rpcPoi.toString());
                    sb.append("\n");
                }
            }
            rec_pois = sb.toString();
        }
        PoiBaseLog.log("Destinationpintask", "handleDistanceLlegal departure: " + departure + ", recstart: " + rec_pois);

        PinSelectorConfig config = host.getConfig();
        // With recommendations hidden, the fence is not shown and no snapping is attempted.
        if (null != config && !config.showRecommend) {
            moveWithoutAbsorb(pair, "");
            PoiBaseLog.log("Destinationpintask", "handleDistanceLlegal no_show_rec move to " + pair.getResultPoi());
            return;
        }

        host.getFenceManager().showFence(pair.endFenceInfo);

        // Matches against the start points in this fresh result, not the stored recommendation
        // data used in absorbNearbyPoi.
        RpcPoi poi = findPoiAtLocation(pair.getRecStartPois(), pinInfo.point);
        if (poi != null) {
            DestinationPinLocationStore.getInstance().setAbsorbType("frontend");
            DestinationPinLocationStore.getInstance().notifyDestinationAddressChanged(pair, pinInfo.point, poi, "", zoomLevel, showRecommend);
            host.moveToPoi(poi);
            PoiBaseLog.log("Destinationpintask", "handleDistanceLlegal just_same_absorb move to " + poi);
            return;
        }

        // When the server controls snapping, a flagged point is always used if one exists.
        // Otherwise it is used only inside a fence with a non-empty fenceId, or when absorbEnabled
        // is set.
        if (com.didi.map.destinationselector.util.DestinationPinApollo.absorbControlByServer()) {
            PoiBaseLog.log("Destinationpintask", "handleDistanceLlegal absorb_by_server is true");
            poi = findRecommendAbsorb(DestinationPinLocationStore.getInstance().getRecommendData());
            if (poi != null) {
                DestinationPinLocationStore.getInstance().setAbsorbType("backend");

                // The store is told the recommended point's coordinates rather than the pin point,
                // because the pin is moving there.
                LatLng recommendPoint = new LatLng(poi.base_info.lat, poi.base_info.lng);
                DestinationPinLocationStore.getInstance().notifyDestinationAddressChanged(pair, recommendPoint, poi, "", zoomLevel, showRecommend);
                host.moveToPoi(poi);
                PoiBaseLog.log("Destinationpintask", "handleDistanceLlegal absorb_by_server move to " + poi);
                return;
            }
        } else {
            PoiBaseLog.log("Destinationpintask", "handleDistanceLlegal absorb_by_server is false");
            FenceInfo fence = DestinationPinLocationStore.getInstance().getFenceInfo();
            if ((fence != null && !TextUtils.isEmpty(fence.fenceId)) || absorbEnabled) {
                poi = findRecommendAbsorb(DestinationPinLocationStore.getInstance().getRecommendData());
                if (poi != null) {
                    DestinationPinLocationStore.getInstance().setAbsorbType("backend");

                    LatLng recommendPoint2 = new LatLng(poi.base_info.lat, poi.base_info.lng);
                    DestinationPinLocationStore.getInstance().notifyDestinationAddressChanged(pair, recommendPoint2, poi, "", zoomLevel, showRecommend);
                    host.moveToPoi(poi);
                    PoiBaseLog.log("Destinationpintask", "handleDistanceLlegal absorb_in_fence_or_by_flow move to " + poi);
                    return;
                }
            }
        }

        // The nearest point is searched around the current camera target, not the original pin
        // point.
        if (sensingEnabled) {
            poi = host.getAdsorbManager().findNearestPoi(flowInfo.map.getCameraPosition().target, DestinationPinLocationStore.getInstance().getRecommendData());
            if (poi != null) {
                DestinationPinLocationStore.getInstance().setAbsorbType("frontend");
                LatLng adsobbPoint = new LatLng(poi.base_info.lat, poi.base_info.lng);
                DestinationPinLocationStore.getInstance().notifyDestinationAddressChanged(pair, adsobbPoint, poi, "", zoomLevel, showRecommend);
                host.moveToPoi(poi);
                PoiBaseLog.log("Destinationpintask", "handleDistanceLlegal sensing move to " + poi);
                return;
            }
        }

        // Reached only when no strategy returned, so poi is null at this point.
        moveWithoutAbsorb(pair, "");
        host.moveCameraToPoi(poi);
        PoiBaseLog.log("Destinationpintask", "handleDistanceLlegal no_absorb move to " + pair.getResultPoi());
    }

    /**
     * Writes the pin coordinates into the result POI in place, so the stored result describes the
     * dropped point and not the geocoder's snapped one. The camera is animated only when its
     * target differs from the pin. Both callers pass an empty closestDriverType.
     */
    private void moveWithoutAbsorb(EndPointInfo pair, String closestDriverType) {
        DestinationPinLocationStore.getInstance().setAbsorbType("none");
        pair.getResultPoi().base_info.lat = pinInfo.point.latitude;
        pair.getResultPoi().base_info.lng = pinInfo.point.longitude;
        DestinationPinLocationStore.getInstance().updateByPin(pair, pinInfo.point, closestDriverType, zoomLevel, showRecommend);
        if (!LatLngUtils.isSamePoint(pinInfo.point, flowInfo.map.getCameraPosition().target)) {
            DestinationPoiSelectUtil.animateCamera(flowInfo.map, pinInfo.point);
        }
    }

    /**
     * Returns the first POI whose base_info.is_recommend_absorb equals 1, or null for a null,
     * empty or unflagged list. For flags [0, 1, 1] it returns the second entry.
     */
    static RpcPoi findRecommendAbsorb(List<RpcPoi> pois) {
        if (pois != null && !pois.isEmpty()) {
            for (RpcPoi poi : pois) {
                if (1 == poi.base_info.is_recommend_absorb) {
                    return poi;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the first POI whose coordinates count as the same point as location under
     * LatLngUtils.isSamePoint, or null when location or the list is null or empty.
     */
    static RpcPoi findPoiAtLocation(List<RpcPoi> pois, LatLng location) {
        if (location == null || pois == null || pois.isEmpty())
            return null;

        for (RpcPoi poi : pois) {
            LatLng poiLatLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
            if (LatLngUtils.isSamePoint(poiLatLng, location))
                return poi;
        }
        return null;
    }

    /**
     * Tasks are invalidated only by the host changing its task id; nothing in this class cancels
     * the geocoding request itself.
     */
    private boolean isLatestTask() {
        return this.taskId == host.getTaskId();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
