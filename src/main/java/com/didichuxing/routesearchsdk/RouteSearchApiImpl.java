package com.didichuxing.routesearchsdk;

import android.os.Handler;
import android.os.Looper;

import com.didichuxing.mapprotolib.point.DoublePoint;
import com.didichuxing.mapprotolib.routeplan.RoutePlanReq;
import com.didichuxing.mapprotolib.routeplan.RoutePlanRes;
import com.squareup.wire.Wire;

/**
 * The route search that {@link RouteSearchApiFactory} hands out: it sends the start and end point
 * and the ticket as a route-plan request to the business line's service (through
 * {@link NetUtils}, on a thread of its own) and gives the parsed answer to the callback on the
 * main thread; a failed request or an unreadable answer goes to onError.
 */
class RouteSearchApiImpl implements IRouteSearchApi {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void search(final RouteSearchParam param, final IRouteSearchCallback callback) {
        if (param == null) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        final byte[] body = buildRequest(param).toByteArray();
        new Thread(new Runnable() {
            @Override
            public void run() {
                RoutePlanRes res = null;
                try {
                    byte[] answer = NetUtils.postBytes(param.getBizType().getUrl(), body);
                    if (answer != null) {
                        res = new Wire().parseFrom(answer, RoutePlanRes.class);
                    }
                } catch (Exception e) {
                    res = null;
                }
                final RoutePlanRes result = res;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result == null) {
                            callback.onError();
                        } else {
                            callback.onSuccess(result, "");
                        }
                    }
                });
            }
        }, "route-search").start();
    }

    private static RoutePlanReq buildRequest(RouteSearchParam param) {
        DoublePoint start = new DoublePoint.Builder().lat((float) param.getStartLat()).lng((float) param.getStartLng()).build();
        DoublePoint end = new DoublePoint.Builder().lat((float) param.getEndLat()).lng((float) param.getEndLng()).build();
        return new RoutePlanReq.Builder()
                .token(param.getTicket() == null ? "" : param.getTicket())
                .startPoint(start)
                .endPoint(end)
                .build();
    }
}
