/*
 * Wraps a native parser built from a byte buffer and turns its navigation data into a RouteBundle
 * of Route objects. parseNavResult reads the order record for route ids, future ETAs,
 * traffic-event and extend bytes and toasts. It then builds one Route per guide record, passing
 * jam images, per-route toasts and traffic lines to the helpers below. The only state is the
 * native pointer, which destroy releases and nulls, after which parseNavResult returns an empty
 * bundle. Release happens on an explicit destroy, on finalize when HawaiiConfig allows it, or when
 * a parse yields no routes.
 */
package com.didi.hawiinav.route;

import android.text.TextUtils;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.GeoPointUtils;
import com.didi.hawiinav.common.utils.HawaiiConfig;
import com.didi.hawiinav.core.model.car.CarInfo;
import com.didi.hawiinav.route2.PassPoint;
import com.didi.hawiinav.route2.Route;
import com.didi.hawiinav.route2.RouteSpot;
import com.didi.hawiinav.swig.RGDITrafficImage_t;
import com.didi.hawiinav.swig.RGDITrafficImage_tArray;
import com.didi.hawiinav.swig.RGFutureEta_t;
import com.didi.hawiinav.swig.RGFutureEta_tArray;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_tArray;
import com.didi.hawiinav.swig.RGNaviGuidePbData_t;
import com.didi.hawiinav.swig.RGNaviGuidePbData_tArray;
import com.didi.hawiinav.swig.RGOrderPbData_t;
import com.didi.hawiinav.swig.RGPassingPoint_t;
import com.didi.hawiinav.swig.RGPassingPoint_tArray;
import com.didi.hawiinav.swig.RGPbData_t;
import com.didi.hawiinav.swig.RGPbData_tArray;
import com.didi.hawiinav.swig.RGPbData_t_pp;
import com.didi.hawiinav.swig.RGRoadName_t;
import com.didi.hawiinav.swig.RGRoadName_tArray;
import com.didi.hawiinav.swig.RGRouteFutureEta_t;
import com.didi.hawiinav.swig.RGRouteFutureEta_tArray;
import com.didi.hawiinav.swig.RGToastInfo_t;
import com.didi.hawiinav.swig.RGToastInfo_tArray;
import com.didi.hawiinav.swig.RGToastKindEnum;
import com.didi.hawiinav.swig.RGTrafficLine_t;
import com.didi.hawiinav.swig.RGTrafficLine_tArray;
import com.didi.hawiinav.swig.SWIGTYPE_p_void;
import com.didi.hawiinav.swig.ng_charArray;
import com.didi.hawiinav.swig.ng_uint64Array;
import com.didi.hawiinav.swig.ng_wcharArrayArray;
import com.didi.hawiinav.swig.swig_hawiinav_didi;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.common.utils.ByteUtil;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.navi.core.model.traffic.EventInfo;
import com.didi.navi.outer.model.FutureEtaInfo;
import com.didi.navi.outer.model.ToastInfo;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NavPbParser {
    /**
     * Null once destroyed; parseNavResult and destroy check it before any native call.
     */
    private SWIGTYPE_p_void nativePtr;

    public NavPbParser(byte[] content) {
        // content must be non-null, since its length is read. The native side also gets the
        // current time divided by 1000 and cast to int.
        nativePtr = swig_hawiinav_didi.Nav_CreatePbParser(content, content.length, (int) (HWSystem.currentTime()/1000));
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases here only when the config flag allows it; otherwise the native parser lives
        // until destroy is called.
        if (HawaiiConfig.releaseNativeOnFinalize) {
            destroy();
        }
        super.finalize();
    }

    public void destroy() {
        // Repeat calls do nothing because the pointer is nulled after release, so finalize after
        // an explicit destroy is harmless.
        if (nativePtr != null) {
            swig_hawiinav_didi.Nav_DestroyPbParser(nativePtr);
            nativePtr = null;
        }
    }
    
    /**
     * Always returns a bundle, empty when the parser is already destroyed. lane_limit, origin and
     * destination are copied onto every Route built.
     */
    public RouteBundle parseNavResult(int lane_limit, RouteSpot origin, RouteSpot destination) {
        RouteBundle bundle = new RouteBundle();
        if (nativePtr != null) {
            RGPbData_t_pp data_t_pp = new RGPbData_t_pp();
            // The native call writes a pointer to its parsed data into the holder, and value()
            // reads it back.
            swig_hawiinav_didi.Nav_GetPbData(nativePtr, data_t_pp.cast());
            RGPbData_t data_t = data_t_pp.value();

            RGOrderPbData_t order = data_t.getOrderPbData();
            // Route ids are null when the order has none; parseFutureEtaMap then returns null and
            // every route gets null futureEtas.
            long[] routeIds = parseRouteIds(order);

            // The bundle's index and selected take the order's return code and mandatory flag.
            bundle.index = order.getRet_code();
            bundle.selected = order.getMandatory();

            Map<Long, ArrayList<FutureEtaInfo>> futureEtaMap = parseFutureEtaMap(order, routeIds);
            // Views data_t as an array so its first record can be read below with getitem(0).
            RGPbData_tArray routes_arr = RGPbData_tArray.frompointer(data_t);
            if (routes_arr != null) {
                ArrayList<ToastInfo> toastInfos = new ArrayList<>();
                // Both byte buffers are sized from the order's counts. When the pointer view is
                // null they stay zero-filled at that size rather than empty. The same array
                // instances are shared by every route built below.
                int trafficEventSize = order.getTrafficEventSize();
                ng_charArray traffic_arr = ng_charArray.frompointer(order.getTrafficEvent());
                byte[] trafficEvent = new byte[trafficEventSize];
                if (traffic_arr != null) {
                    for (int i = 0; i < trafficEventSize; i++) {
                        trafficEvent[i] = (byte) traffic_arr.getitem(i);
                    }
                }
                int extendDataSize = order.getExtendDataSize();
                ng_charArray extendData_arr = ng_charArray.frompointer(order.getExtendData());
                byte[] extendData = new byte[extendDataSize];
                if (extendData_arr != null) {
                    for (int i = 0; i < extendDataSize; i++) {
                        extendData[i] = (byte) extendData_arr.getitem(i);
                    }
                }
                // These three order-level values go unchanged onto every route through the setters
                // further down.
                double confidence = order.getConfidence();
                int mainSideYawType = order.getMainSideYawType();
                String avoidEventId = order.getAvoidEventId();

                ArrayList<Route> routes = new ArrayList<>();
                // The route count comes from the ngInfos of data_t, while the package strategy,
                // toasts and guide records come from the first record of the array view.
                int routeSize = data_t.getNgInfos().getNgPbCnt();
                RGPbData_t rgPbData_t = routes_arr.getitem(0);
                int ngPackageStrategy = rgPbData_t.getNgInfos().getNgPackageStrategy();

                // Order-level toasts are decoded once, and the same list is given to each route as
                // laneNames.
                int toastInfoSize = rgPbData_t.getNgInfos().getToastSize();
                RGToastInfo_tArray toastInfos_arr = RGToastInfo_tArray.frompointer(rgPbData_t.getNgInfos().getToastInfos());
                if (toastInfos_arr != null) {
                    for (int i = 0; i < toastInfoSize; i++) {
                        ToastInfo toastInfo = new ToastInfo();
                        RGToastInfo_t info_t = toastInfos_arr.getitem(i);
                        toastInfo.kind = info_t.getKind().swigValue();
                        toastInfo.info = ByteUtil.decode(ByteUtil.decode(info_t.getText()));
                        toastInfos.add(toastInfo);
                    }
                }

                // Builds one Route per guide record up to the route count. If the guide array view
                // is null, the bundle gets an empty route list.
                RGNaviGuidePbData_tArray arr = RGNaviGuidePbData_tArray.frompointer(rgPbData_t.getNgInfos().getNgPbData());
                if (arr != null) {
                    for (int i = 0; i < routeSize; i++) {
                        RGNaviGuidePbData_t data = arr.getitem(i);
                        // The first argument is eta divided by 60 with integer division, so an eta
                        // of 150 gives 2; the raw eta is also kept in strategy.
                        Route route = new Route(data.getEta() / 60, data.getEda());
                        // Each route keeps this parser as its engine, which is why the parser is
                        // only released early when no route was built.
                        route.setEngine(this);
                        route.setLaneLimit(lane_limit);
                        route.strategy = data.getEta();
                        // length gets the current time divided by 1000, not a value from the
                        // record.
                        route.length = HWSystem.currentTime() / 1000;
                        route.trafficBytes = trafficEvent;
                        route.geometryBytes = extendData;
                        route.setTrafficScore(confidence);
                        route.setTrafficLightCount(mainSideYawType);
                        route.setRouteVersion(avoidEventId);
                        BigInteger routeId = data.getRouteId();
                        // The BigInteger route id becomes the string route key, and the same id
                        // cut to a long selects the future ETA list.
                        route.setRouteKey(String.valueOf(routeId));

                        // Null when the order had no future ETA data or none for this id.
                        route.futureEtas = findFutureEtaList(futureEtaMap, routeId);
                        route.setOriginSpot(origin);
                        route.setDestinationSpot(destination);
                        route.priority = ngPackageStrategy;
                        // Jam bubbles are tagged with the route key, so setRouteKey must run
                        // before this call.
                        route.bubbleParams = parseJamImages(route.getRouteKey(), data);

                        int routePointsSize = data.getMapPointsCnt();
                        RGGeoPoint_tArray routePoints_arr = RGGeoPoint_tArray.frompointer(data.getMapPoints());
                        if (routePoints_arr != null) {
                            // Points are appended into route.polyline; nothing is added when the
                            // point array view is null.
                            CarInfo.fillLatLngs(routePoints_arr, routePointsSize, route.polyline);
                        }

                        route.uniqueKey = DistanceFormatter.formatDistance(route.planId);
                        route.passed = data.getLightCnt();
                        route.routeName = data.getRouteTraitNameTag();
                        route.fromCacheFlag = data.getIsCharge();
                        // restrictType falls back to 0 when the string is null or not a number.
                        // Integer.parseInt throws NumberFormatException in both cases, and the raw
                        // value is logged.
                        int restrictType = 0;
                        try {
                            String restrictTypeStr = data.getHitRestrictType();
                            restrictType = Integer.parseInt(restrictTypeStr);
                        } catch (NumberFormatException e) {
                            HWLog.b("pbparser_sdk", "restrict_type=" + data.getHitRestrictType());
                        }
                        route.hitRestrictType = restrictType;
                        route.laneNames = toastInfos;
                        RGGeoPoint_t tollPos = data.getTollPos();
                        // A toll position with zero longitude or zero latitude counts as absent
                        // and leaves startPos unset.
                        if (tollPos.getLng() != 0 && tollPos.getLat() != 0) {
                            route.startPos = GeoPointUtils.toLatLng(data.getTollPos().getLng(), data.getTollPos().getLat());
                        }
                        route.description = data.getTollChargePrice();

                        RGPassingPoint_tArray passingPoint_arr = RGPassingPoint_tArray.frompointer(data.getPassPoints());
                        if (passingPoint_arr != null) {
                            int pointsSize = data.getPassPointsCnt();
                            // Adds every pass point except the last, so a count of 0 or 1 adds
                            // none and a count of 3 adds entries 0 and 1.
                            for (int j = 0; j < pointsSize - 1; j++) {
                                RGPassingPoint_t point = passingPoint_arr.getitem(j);
                                PassPoint passPoint = new PassPoint();
                                passPoint.coorIndex = (int) point.getCoorIdx();
                                passPoint.sequence = (int) point.getIndex();
                                passPoint.position = GeoPointUtils.toLatLng(point.getGeoPoint().getLng(), point.getGeoPoint().getLat());
                                route.addPassPoint(passPoint, 0, 0);
                            }
                        }

                        RGRoadName_tArray names_arr = RGRoadName_tArray.frompointer(data.getRoadName());
                        if (names_arr != null) {
                            int namesSize = data.getRoadNameCnt();
                            // Cleared before filling so the list holds only the sections from this
                            // record.
                            route.namedSections.clear();
                            for (int j = 0; j < namesSize; j++) {
                                RGRoadName_t name = names_arr.getitem(j);
                                RouteSectionWithName section = new RouteSectionWithName();
                                section.roadName = ByteUtil.decode(name.getRoadName());
                                // Each section spans the coordinate indexes of its begin and end
                                // positions.
                                section.startNum = name.getBeginPos().getCoorIdx();
                                section.endNum = name.getEndPos().getCoorIdx();
                                route.namedSections.add(section);
                            }
                        }

                        RGTrafficLine_tArray lines_arr = RGTrafficLine_tArray.frompointer(data.getTrafficLine());
                        if (lines_arr != null) {
                            int linesSize = data.getTrafficLineCnt();
                            ArrayList<EventInfo> events = new ArrayList<>();
                            ArrayList<Integer> ints = new ArrayList<>();
                            // ints gets three values per line: status, begin index, end index. Two
                            // lines give 6 entries, and events keeps the matching EventInfo for
                            // each line.
                            for (int j = 0; j < linesSize; j++) {
                                RGTrafficLine_t line = lines_arr.getitem(j);
                                events.add(convertTrafficLine(line));
                                ints.add(line.getStatus().swigValue());
                                ints.add(line.getTargetBeginPos().getCoorIdx());
                                ints.add(line.getTargetEndPos().getCoorIdx());
                            }
                            route.lineItems = events;
                            route.indexes = ints;
                            // The future-traffic fields, nameItems and futureTrafficToast are only
                            // set when the traffic line view is non-null.
                            route.futureTrafficTag = data.getFutureTrafficTag();
                            route.futureTrafficTagEta = data.getFutureTrafficTagETA();
                            RGGeoPoint_t ftPos = data.getFutureTrafficPos();
                            // A null or zero-coordinate future-traffic position leaves
                            // futureTrafficPos unset.
                            if (null != ftPos && ftPos.getLng() != 0 && ftPos.getLat() != 0) {
                                route.futureTrafficPos = GeoPointUtils.toLatLng(ftPos.getLng(), ftPos.getLat());
                            }

                            // nameItems may be null (see parseToastInfos). The future-traffic
                            // toast below is looked up by its kind value only after this
                            // assignment.
                            route.nameItems = parseToastInfos(data);
                            route.futureTrafficToast = route.getNameByIndex(
                                    RGToastKindEnum.RG_ToastKind_FutureTrafficTag.swigValue());
                        }
                        routes.add(route);
                    }
                }
                bundle.routes = routes;
            }
            // title falls back to an empty string when ngInfos is null.
            bundle.title = data_t.getNgInfos() != null ? data_t.getNgInfos().getRecommendInfo() : "";
        }
        // With no routes built, nothing holds this parser as engine, so the native side is
        // released at once.
        if (bundle.routes.isEmpty()) {
            destroy();
        }
        return bundle;
    }

    /**
     * Returns an empty list, never null, when the record has no jam image info. The count is read
     * from the record, not from the array.
     */
    private ArrayList<ClickBlockBubbleParam> parseJamImages(String routeId, RGNaviGuidePbData_t data_t) {
        ArrayList<ClickBlockBubbleParam> bubbleParams = new ArrayList<>();
        RGDITrafficImage_t jamImageInfo = data_t.getJamImageInfo();
        if (jamImageInfo == null) {
            return bubbleParams;
        }
        RGDITrafficImage_tArray jamImageInfo_arr = RGDITrafficImage_tArray.frompointer(jamImageInfo);
        int count = data_t.getJamImageCnt();
        if (jamImageInfo_arr != null) {
            for (int i = 0; i < count; i++) {
                ClickBlockBubbleParam bubblePara = new ClickBlockBubbleParam();
                RGDITrafficImage_t rgdiTrafficImage_t = jamImageInfo_arr.getitem(i);
                bubblePara.blockRoadName = CarInfo.wcharToString(rgdiTrafficImage_t.getRoadName(), 512);
                RGGeoPoint_t geoPoint = rgdiTrafficImage_t.getPicPos();
                // A record with no picture position is skipped entirely and adds no bubble.
                if (geoPoint == null) {
                    HWLog.b("parseImageBlockInfo", "geoPoint == null");
                    continue;
                }
                bubblePara.latLng = GeoPointUtils.toLatLng(geoPoint.getLng(), geoPoint.getLat());
                // Interval, jam length, priority and status are copied unchanged; routeId ties the
                // bubble to its route.
                bubblePara.updateInterval = rgdiTrafficImage_t.getImgInterval();
                bubblePara.blockLength = rgdiTrafficImage_t.getJamLength();
                bubblePara.imgSource = CarInfo.wcharToString(rgdiTrafficImage_t.getImageSource(), 512);
                bubblePara.blockRoadName = CarInfo.wcharToString(rgdiTrafficImage_t.getRoadName(), 512);
                bubblePara.priority = rgdiTrafficImage_t.getPriority();
                bubblePara.status = rgdiTrafficImage_t.getStatus();
                bubblePara.routeId = routeId;

                // Image and thumbnail URLs are kept even when empty, while the two video lists
                // below drop empty strings. Each list is read up to its own count from the record.
                ng_wcharArrayArray array = ng_wcharArrayArray.frompointer(rgdiTrafficImage_t.getJamImgUrls());
                if (array != null) {
                    for (int j = 0; j < rgdiTrafficImage_t.getJamImgUrlCnt(); j++) {
                        String url = CarInfo.wcharToString(array.getitem(j), 512);
                        bubblePara.blockImgUrl.add(url);
                    }
                }

                ng_wcharArrayArray array2 = ng_wcharArrayArray.frompointer(rgdiTrafficImage_t.getThumbUrls());
                if (array2 != null) {
                    for (int j = 0; j < rgdiTrafficImage_t.getJamThumbImgUrlCnt(); j++) {
                        String url = CarInfo.wcharToString(array2.getitem(j), 512);
                        bubblePara.thumbUrl.add(url);
                    }
                }

                ng_wcharArrayArray array3 = ng_wcharArrayArray.frompointer(rgdiTrafficImage_t.getJamVideoUrls());
                if (array3 != null) {
                    for (int j = 0; j < rgdiTrafficImage_t.getJamVideoUrlCnt(); j++) {
                        String videoUrl = CarInfo.wcharToString(array3.getitem(j), 512);
                        if (!TextUtils.isEmpty(videoUrl)) {
                            bubblePara.blockVideoUrls.add(videoUrl);
                        }
                    }
                }

                ng_wcharArrayArray array4 = ng_wcharArrayArray.frompointer(rgdiTrafficImage_t.getJamVideoThumbUrls());
                if (array4 != null) {
                    for (int j = 0; j < rgdiTrafficImage_t.getJamVideoThumbUrlCnt(); j++) {
                        String thumbUrl = CarInfo.wcharToString(array4.getitem(j), 512);
                        if (!TextUtils.isEmpty(thumbUrl)) {
                            bubblePara.blockVideoThumbUrls.add(thumbUrl);
                        }
                    }
                }
                bubbleParams.add(bubblePara);
            }
        }

        return bubbleParams;
    }

    /**
     * Returns null, not an empty list, for a null record, a count of zero or less, or a null array
     * view, so route.nameItems can be null.
     */
    private ArrayList<ToastInfo> parseToastInfos(RGNaviGuidePbData_t data_t) {
        if (data_t == null) {
            return null;
        }
        int toastSize = data_t.getToastSize();
        if (toastSize <= 0) {
            return null;
        }
        RGToastInfo_tArray toasts = RGToastInfo_tArray.frompointer(data_t.getToastInfo());
        if (toasts == null) {
            return null;
        }
        // Each toast keeps its kind as the enum's swig value and its text passed through
        // ByteUtil.decode twice.
        ArrayList<ToastInfo> list = new ArrayList<>(toastSize);
        for (int i = 0; i < toastSize; i++) {
            ToastInfo toastInfo = new ToastInfo();
            RGToastInfo_t info_t = toasts.getitem(i);
            toastInfo.kind = info_t.getKind().swigValue();
            toastInfo.info = ByteUtil.decode(ByteUtil.decode(info_t.getText()));
            list.add(toastInfo);
        }
        return list;
    }

    /**
     * Returns null for a null line. shapeType is fixed at 1, and the line status fills both
     * eventSource and eventType.
     */
    public static EventInfo convertTrafficLine(RGTrafficLine_t line) {
        if (line == null) {
            return null;
        }
        EventInfo event = new EventInfo();
        event.shapeType = 1;
        event.eventLevel = line.getColor();
        event.eventSource = line.getStatus().swigValue();
        event.eventType = line.getStatus().swigValue();
        // coordStart and coordEnd hold the coordinate indexes of the target positions. startIndex
        // and endIndex hold the shape offset ratios.
        event.coordStart = line.getTargetBeginPos().getCoorIdx();
        event.coordEnd = line.getTargetEndPos().getCoorIdx();
        // FIXME: 类型丧失，可能溢出
        event.eventFlag = (int) line.getTargetBeginPos().getShapeOffset();
        event.eventExtra = (int) line.getTargetEndPos().getShapeOffset();
        event.startIndex = line.getBeginShapeOffRatio();
        event.endIndex = line.getEndShapeOffRatio();
        event.startPoint = GeoPointUtils.toLatLng(line.getTargetBeginPos().getGeoPoint().getLng(), line.getTargetBeginPos().getGeoPoint().getLat());
        event.endPoint = GeoPointUtils.toLatLng(line.getTargetEndPos().getGeoPoint().getLng(), line.getTargetEndPos().getGeoPoint().getLat());
        return event;
    }

    /**
     * Logs and returns null when the id array view is null or the count is not positive; otherwise
     * returns one long per id in native order.
     */
    private long[] parseRouteIds(RGOrderPbData_t data) {
        ng_uint64Array array = ng_uint64Array.frompointer(data.getRouteIds());
        if (array == null) {
            HWLog.b("parseRouteIdInOrderRes", "Bug, routeIdArray = null");
            return null;
        } else {
            int routeIdCount = data.getRouteIdSize();
            if (routeIdCount <= 0) {
                HWLog.b("parseRouteIdInOrderRes", "Bug, arraySize <= 0");
                return null;
            } else {
                long[] routeIds = new long[routeIdCount];
                for (int i=0; i<routeIdCount; i++) {
                    // longValue keeps the low 64 bits, so a uint64 id above Long.MAX_VALUE turns
                    // negative. findFutureEtaList converts the same way, so the keys still match.
                    routeIds[i] = array.getitem(i).longValue();
                }
                return routeIds;
            }
        }
    }

    /**
     * Entry i of the native list is paired with routeIds[i] by position only.
     */
    private Map<Long, ArrayList<FutureEtaInfo>> parseFutureEtaMap(RGOrderPbData_t data, long[] routeIds) {
        // Returns null without route ids or without a list view, which leaves every route's
        // futureEtas null.
        if (routeIds == null) return null;
        RGRouteFutureEta_tArray routeFutureEtaArray = RGRouteFutureEta_tArray.frompointer(data.getRouteFutureEtaList());
        if (routeFutureEtaArray == null) {
            return null;
        }
        int arraySize = data.getRouteFutureEtaListSize();
        Map<Long, ArrayList<FutureEtaInfo>> map = new HashMap<>();
        for (int i=0; i<arraySize; i++) {
            RGRouteFutureEta_t futureEtaList = routeFutureEtaArray.getitem(i);
            RGFutureEta_tArray futureEtaArray = RGFutureEta_tArray.frompointer(futureEtaList.getFeatureEtaList());
            // Entries with a null list view or a count of zero are logged and left out, so lookups
            // for that route id find nothing.
            if (futureEtaArray == null) {
                HWLog.b("parseFutureEtaInfo", "Bug, if routeFutureEtaArray isn't null, futureEtaArray should not be null. " +
                        "index = " + i + ", routeId = " + routeIds[i]);
            } else {
                int futureEtaArraySize = futureEtaList.getFeatureEtaCount();
                if (futureEtaArraySize > 0) {
                    ArrayList<FutureEtaInfo> futureEtaInfoList = new ArrayList<>(futureEtaArraySize);
                    for (int j=0; j<futureEtaArraySize; j++) {
                        RGFutureEta_t futureEtaInfo = futureEtaArray.getitem(j);
                        FutureEtaInfo finalFutureEtaInfo = new FutureEtaInfo();
                        finalFutureEtaInfo.eta = futureEtaInfo.getEta();
                        finalFutureEtaInfo.timeStamp = futureEtaInfo.getTimeStamp();
                        futureEtaInfoList.add(finalFutureEtaInfo);
                    }
                    // Keyed by the route id at the same position as this entry.
                    map.put(routeIds[i], futureEtaInfoList);
                } else {
                    HWLog.b("parseFutureEtaInfo", "Bug, if futureEtaArray isn't null, futureEtaArraySize should not be 0. " +
                            "index = " + i + ", routeId = " + routeIds[i]);

                }
            }
        }
        return map;
    }

    /**
     * A null map gives null silently; a missing id is logged and also gives null.
     */
    private ArrayList<FutureEtaInfo> findFutureEtaList(Map<Long, ArrayList<FutureEtaInfo>> map, BigInteger routeId) {
        if (map == null) return null;
        long id = routeId.longValue();
        ArrayList<FutureEtaInfo> futureEtaList = map.get(id);
        if (futureEtaList == null) {
            HWLog.b("findFutureEtaInfoList", "Bug, FutureEtaInfoList is null, routeId = " + id);
        }
        return futureEtaList;
    }

    /**
     * Null after destroy.
     */
    public SWIGTYPE_p_void getNativePtr() {
        return nativePtr;
    }
}
