/*
 * Decodes route bytes into a RouteListResult. The bytes are first tried as an order-route protobuf
 * response. If that parses, its return code is copied and its embedded engine pack is decoded and
 * used instead; otherwise the original bytes go straight to the native guide-info parser. Each
 * guide-info entry becomes a Route carrying ETA, distance, route key, the shared byte buffer and
 * its traffic lines, and the native guide info is released once all entries are read.
 */
package com.didi.hawiinav.outer.route;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.CommonUtils;
import com.didi.hawiinav.core.model.car.CarInfo;
import com.didi.hawiinav.outer.navigation.NavGlobalState;
import com.didi.hawiinav.route.NavPbParser;
import com.didi.hawiinav.route.RouteListResult;
import com.didi.hawiinav.route2.Route;
import com.didi.hawiinav.swig.RGNaviGuideInfos_t;
import com.didi.hawiinav.swig.RGNaviGuidePbData_t;
import com.didi.hawiinav.swig.RGNaviGuidePbData_tArray;
import com.didi.hawiinav.swig.RGTrafficLine_t;
import com.didi.hawiinav.swig.RGTrafficLine_tArray;
import com.didi.navi.core.model.traffic.EventInfo;
import com.didi.navi.outer.route.RouteResponse;

import java.util.ArrayList;

import order_route_api_proto.OrderRouteApi;

public final class OrderRouteParser {
    /**
     * Returns null for null or empty input, and also when protobuf parsing fails; the failure is
     * logged, not thrown.
     */
    public static OrderRouteApi.DriverOrderRouteRes parseOrderRouteRes(byte[] signalDatas) {
        if (CommonUtils.isArrayEmpty(signalDatas)) {
            return null;
        }

        OrderRouteApi.DriverOrderRouteRes orderRouteApiRes = null;
        try {
            orderRouteApiRes = OrderRouteApi.DriverOrderRouteRes.parseFrom(signalDatas);
        } catch (Exception e) {
            HWLog.log("parseORAData", "parse ora data failed, exception = " + e);
        }

        return orderRouteApiRes;
    }

    public static RouteListResult parseRouteResult(byte[] b) {
        OrderRouteApi.DriverOrderRouteRes res = OrderRouteParser.parseOrderRouteRes(b);
        RouteListResult result = new RouteListResult();
        result.resultCode = 0;
        if (res != null) {
            if (res.getRet() != 0) {
                result.resultCode = res.getRet();
            }

            // Without an engine pack the result returns early with only resultCode set, so routes
            // and status stay at whatever RouteListResult holds by default.
            if (res.getRouteEngineResPack() == null) {
                HWLog.log("hw", "NavigationRouteParserJson---parseCarNavRouteProtoBuf：" +
                        "res.hasRouteEngineResPack() = " + res.hasRouteEngineResPack());
                return result;
            }

            RouteResponse response = new RouteResponse();
            response.routeData = res.getRouteEngineResPack().toByteArray();
            NavigationDataUtil.decodeRouteData(response);
            // From here b is the decoded engine data, not the outer response, and it is what every
            // Route below stores as signalBytes.
            b = response.routeData;
        }

        RGNaviGuideInfos_t guideInfos = CarInfo.parseGuideInfos(b);
        ArrayList<Route> routes = new ArrayList<>();
        result.status = 2;
        if (guideInfos == null) {
            result.routes = routes;
            return result;
        }

        RGNaviGuidePbData_t pbData = guideInfos.getNgPbData();
        if (pbData != null) {
            RGNaviGuidePbData_tArray pbDatas = RGNaviGuidePbData_tArray.frompointer(pbData);
            if (pbDatas != null) {
                int pbBytesCount = guideInfos.getNgPbCnt();

                for (int i = 0; i < pbBytesCount; ++i) {
                    RGNaviGuidePbData_t data = pbDatas.getitem(i);
                    // Overwritten for each entry, so the last entry's map version is the one that
                    // remains.
                    NavGlobalState.mapVersion = data.getMapVersion();
                    // ETA is divided by 60 before it reaches Route; EDA is passed as is.
                    Route route = new Route(data.getEta() / 60, data.getEda());
                    route.signalBytes = b;
                    route.setRouteKey(String.valueOf(data.getRouteId()));
                    if (!route.lineItems.isEmpty()) {
                        route.lineItems.clear();
                    }
                    RGTrafficLine_tArray lines = RGTrafficLine_tArray.frompointer(data.getTrafficLine());
                    if (lines != null) {
                        int lineCnt = data.getTrafficLineCnt();
                        for (int j = 0; j < lineCnt; ++j) {
                            RGTrafficLine_t line = lines.getitem(j);
                            // indexes grows by three values per traffic line, in the order status,
                            // begin coordinate index, end coordinate index; two lines give six
                            // entries.
                            route.indexes.add(line.getStatus().swigValue());
                            route.indexes.add(line.getTargetBeginPos().getCoorIdx());
                            route.indexes.add(line.getTargetEndPos().getCoorIdx());
                            EventInfo eventInfo = NavPbParser.convertTrafficLine(line);
                            route.lineItems.add(eventInfo);
                        }
                    }

                    routes.add(route);
                }
            }
        }

        result.routes = routes;
        CarInfo.releaseGuideInfos(guideInfos);
        return result;
    }
}
