/*
 * Polls a traffic service for the current route and hands each result to a listener on the main
 * thread. The constructor wraps driverTrafficUpdateTask in a TrafficUpdateController, which owns
 * the loop that startLoop, stopLoop and setPause drive. Each run asks trafficRequestInfoProvider
 * for the route id, ticket and phone number, then posts a Wire-encoded TrafficStatusReq. It parses
 * the TrafficStatusRes into NavigationData and sends that to handler together with the route id it
 * asked for. The handler passes the data to trafficResponseGetter only when the provider still
 * reports that same route id.
 */
package com.didi.map.hawaii.trffic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.didi.map.hawaii.DidiSCTXUrls;
import com.didi.map.hawaii.HawaiiApolloTools;
import com.didi.map.hawaii.NetUtils;
import com.didi.map.hawaii.Utils;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.NaviStatus;
import com.didi.map.sdk.proto.passenger.NaviTraffic;
import com.didi.map.sdk.proto.passenger.NaviTrafficSegment;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.proto.passenger.TrafficStatusReq;
import com.didi.map.sdk.proto.passenger.TrafficStatusRes;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.core.model.car.RouteGuidanceTrafficTime;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

public class OutTrafficUpdateTool {
    private TrafficUpdateController trafficUpdateController = null;

    public OutTrafficUpdateTool(Context context) {
        if (null != context) {
            mContext = context;
            // NetUtils is initialised with the application context; when context is null, mContext
            // stays null and NetUtils is not initialised here.
            NetUtils.init(context.getApplicationContext());
        }

        // Field initializers run before this body, so driverTrafficUpdateTask and handler already
        // exist here although they are declared further down.
        trafficUpdateController = new TrafficUpdateController(driverTrafficUpdateTask);

    }

    public void startLoop() {
        if (null != trafficUpdateController) {
            trafficUpdateController.startLoop();
        }
    }

    public void stopLoop() {
        if (null != trafficUpdateController) {
            trafficUpdateController.stopLoop();
        }
        // Also drops result messages that are queued but not yet handled.
        if (null != handler) {
            handler.removeMessages(MSG_TAG_PROVIDE_TRAFFIC);
        }
    }

    public void setPause(boolean isPause) {
        if (null != trafficUpdateController) {
            trafficUpdateController.setPause(isPause);
        }
    }

    public boolean isRelease() {
        // Counts as released when no controller exists.
        return null == trafficUpdateController || trafficUpdateController.isRelease();
    }

    public boolean isRunning() {
        return null != trafficUpdateController && trafficUpdateController.isRunning();
    }

    public interface ITrafficRequestInfoProvider {
        String getRouteId();
        String getDriverTicket();
        String getDriverPhoneNum();
    }

    public interface ITrafficResponseGetter {
        void provideTrafficData(NavigationData navigationData);
    }

    /**
     * The what value of result messages; handleMessage ignores every other value.
     */
    private static final int MSG_TAG_PROVIDE_TRAFFIC = 101;

    private ITrafficRequestInfoProvider trafficRequestInfoProvider = null;
    private ITrafficResponseGetter trafficResponseGetter = null;

    private Context mContext;

    /**
     * 填充请求必要的参数
     *
     * @param  getter 参数提供者
     */
    public void setTrafficRequestInfoProvider(ITrafficRequestInfoProvider getter) {
        trafficRequestInfoProvider = getter;
    }

    public void setTrafficResponseGetter(ITrafficResponseGetter provider) {
        trafficResponseGetter = provider;
    }

    /**
     * Bound to the main looper, so provideTrafficData is called on the main thread whatever thread
     * ran the request.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 只分发与当前路线一致的路况数据
            switch (msg.what) {
                case MSG_TAG_PROVIDE_TRAFFIC : {
                    if  (msg.obj instanceof NavigationData) {
                        if (null == trafficResponseGetter) {
                            return;
                        }
                        if (null == trafficRequestInfoProvider) {
                            return;
                        }
                        String routeId = trafficRequestInfoProvider.getRouteId();
                        if (TextUtils.isEmpty(routeId)) {
                            return;
                        }
                        Bundle data = msg.getData();
                        if (null == data) {
                            return;
                        }
                        // The route id the request was built for, stored by run in the message
                        // bundle.
                        String currentId = data.getString("routeId");
                        if (TextUtils.isEmpty(currentId)) {
                            return;
                        }

                        // A route change while the request was in flight makes the ids differ, and
                        // the stale result is dropped: a request for route "100" whose provider
                        // now says "200" delivers nothing.
                        if (routeId.equals(currentId)) {
                            trafficResponseGetter.provideTrafficData((NavigationData) msg.obj);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private Runnable driverTrafficUpdateTask = new Runnable() {
        @Override
        public void run() {
            // Without a provider or a route id the run is skipped and no request is sent.
            if (null == trafficRequestInfoProvider) {
                return;
            }

            String routeId = trafficRequestInfoProvider.getRouteId();
            if (TextUtils.isEmpty(routeId)) {
                return;
            }

            // The route id is read once and reused for both the request and the message bundle, so
            // the handler compares against exactly the route that was asked for.
            byte[] reqData = getTrafficRequest(routeId);
            if (reqData == null || reqData.length ==  0) {
                return;
            }
            byte[] response;
            TrafficStatusRes res;
            try {
                // Common parameters are appended to the passenger traffic URL using mContext; any
                // exception from the post or from Wire parsing is printed and ends this run with
                // nothing delivered.
                response = NetUtils.doPost(Utils.appendCommonParam(DidiSCTXUrls.getDidiPassengerTrafficUrl(), mContext), reqData);

                if (null == response || response.length == 0) {
                    return;
                }

                Wire wire = new Wire();
                res = wire.parseFrom(response, TrafficStatusRes.class);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // A ret of 0 is taken as success; a null response or any other ret ends the run
            // without delivering anything.
            if (res != null && res.ret == 0) {
                NavigationData navigationData = new NavigationData();

                List<TrafficItem> items = res.traffic;
                List<NaviTrafficSegment> trafficSegmentsList = res.traffic_segments;
                // An empty traffic list ends the run even when segment times are present, so
                // neither part is delivered.
                if (items == null || items.isEmpty()) {
                    return;
                }

                // 解析traffic times
                if (trafficSegmentsList != null && !trafficSegmentsList.isEmpty()) {
                    List<RouteGuidanceTrafficTime> trafficTimes = new ArrayList<RouteGuidanceTrafficTime>();
                    // A null segment still adds a RouteGuidanceTrafficTime with default fields,
                    // keeping one entry per response segment, in order.
                    for (NaviTrafficSegment segment : trafficSegmentsList) {
                        RouteGuidanceTrafficTime time = new RouteGuidanceTrafficTime();
                        if (segment != null) {
                            time.segmentIndex = segment.segidx;
                            time.trafficTime = segment.time_s;
                        }
                        trafficTimes.add(time);
                    }

                    navigationData.trafficTimes = trafficTimes;
                }

                // With the broadcast feature on, the raw naviEvents bytes go into
                // navigationData.data and trafficStatuses is left unset; otherwise each
                // TrafficItem is converted below.
                if (HawaiiApolloTools.getNaviBroadCastFeature()) {
                    if (null != res && null != res.naviEvents) {
                        navigationData.data = res.naviEvents.toByteArray();
                    }
                } else {
                    // 解析tarffic status
                    List<RouteGuidanceTrafficStatus> traffics = new ArrayList<RouteGuidanceTrafficStatus>();
                    for (TrafficItem item : items) {
                        RouteGuidanceTrafficStatus traffic = new RouteGuidanceTrafficStatus();
                        if (item != null) {
                            NaviTraffic naviTraffic = item.navi_traffic;
                            if (naviTraffic != null) {
                                // A missing event_id becomes 0.
                                traffic.eventId = (naviTraffic.event_id == null) ? 0 : naviTraffic.event_id.intValue();
                                traffic.eventType = naviTraffic.event_type;
                                traffic.informType = naviTraffic.inform_type;
                                traffic.shapeType = naviTraffic.shape_type;
                                traffic.speed = naviTraffic.speed;
                            }
                            traffic.coorStart = item.startIndex;
                            traffic.coorEnd = item.endIndex;
                            if (item.startPoint != null) {
                                // Coordinates are read as floats before the LatLng is built.
                                traffic.startPoint = new LatLng(item.startPoint.lat.floatValue(), item.startPoint.lng.floatValue());
                            }
                            if (item.endPoint != null) {
                                traffic.endPoint = new LatLng(item.endPoint.lat.floatValue(), item.endPoint.lng.floatValue());
                            }
                        }
                        // As with segments, a null item still adds a default status, so traffics
                        // has one entry per item.
                        traffics.add(traffic);
                    }

                    navigationData.trafficStatuses = traffics;
                }


                // Message.obtain takes a Message from the pool; the route id goes into the bundle
                // for the check in handleMessage.
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("routeId", routeId);
                msg.what = MSG_TAG_PROVIDE_TRAFFIC;
                msg.obj = navigationData;
                msg.setData(bundle);
                if (null != handler) {
                    handler.sendMessage(msg);
                }

            }

        }

        private byte[] getTrafficRequest(String routeid) {
            if (TextUtils.isEmpty(routeid)) return null;

            // routeid must parse as a decimal long; Long.valueOf throws NumberFormatException
            // otherwise.
            TrafficStatusReq.Builder builder = new TrafficStatusReq.Builder();
            builder = builder
                    .routeId(Long.valueOf(routeid))
                    .sdkmaptype("didi")
                    .routeEngineType("didi")
                    .version("6");

            // Ticket and phone number fall back to empty strings when the provider is absent or
            // returns empty values.
            if (null != trafficRequestInfoProvider && !TextUtils.isEmpty(trafficRequestInfoProvider.getDriverTicket())) {
                builder = builder.ticket(trafficRequestInfoProvider.getDriverTicket());
            } else {
                builder = builder.ticket("");
            }

            builder = builder.role(1);

            if (null != trafficRequestInfoProvider && !TextUtils.isEmpty(trafficRequestInfoProvider.getDriverPhoneNum())) {
                builder = builder.phoneNum(trafficRequestInfoProvider.getDriverPhoneNum());
            } else {
                builder = builder.phoneNum("");
            }

            // is_navi is 2 with the broadcast feature on and 1 otherwise; the same flag decides
            // whether a NaviStatus is attached here and how run reads the response.
            if (HawaiiApolloTools.getNaviBroadCastFeature()) {
                builder = builder.is_navi(2);
            } else {
                builder = builder.is_navi(1);
            }


            if (HawaiiApolloTools.getNaviBroadCastFeature()) {
                // The car's global position and route index from NavigationGlobal go into the
                // request; lat and lng are narrowed to float.
                LatLng latLng = NavigationGlobal.carpos;

                DoublePoint.Builder dBuilder = new DoublePoint.Builder();
                DoublePoint doublePoint = dBuilder
                        .lat((float) latLng.latitude)
                        .lng((float) latLng.longitude).build();

                NaviStatus naviStatus = new NaviStatus.Builder()
                        .coorStart(NavigationGlobal.carindex)
                        .position(doublePoint)
                        .build();
                // Assigned directly to the builder's status field before build.
                builder.status = naviStatus;
            }

            TrafficStatusReq req = builder
                    .build();

            return req.toByteArray();
        }
    };
}
