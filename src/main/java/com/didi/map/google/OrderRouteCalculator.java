package com.didi.map.google;

import android.os.AsyncTask;
import android.util.Log;

import com.didi.map.google.model.OrderRouteRes;
import com.didi.map.google.proto.DriverOrderRouteRes;
import com.didi.map.google.proto.MapPassengeOrderRouteRes;
import com.didi.map.hawaii.NetUtils;
import com.squareup.wire.Wire;

/**
 * Sends one order-route request (the request message's bytes) to the route server of the category
 * and role, off the main thread, and hands the parsed answer to the callback on the main thread.
 * A failed request or an unreadable answer gives a null result with the error's text. The network
 * client is the one NetUtils.init set up (the route classes' constructors call it).
 */
public class OrderRouteCalculator extends AsyncTask<byte[], Void, OrderRouteRes> {

    private final BizCategory bizCategory;
    private final boolean isDriver;
    private final IOrderRouteCallback callback;
    private final boolean isBackgroundStart;
    private String errMsg = "";

    public OrderRouteCalculator(BizCategory bizCategory, boolean isDriver, IOrderRouteCallback callback, boolean isBackgroundStart) {
        this.bizCategory = bizCategory;
        this.isDriver = isDriver;
        this.callback = callback;
        this.isBackgroundStart = isBackgroundStart;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onRequestStart();
        }
    }

    @Override
    protected OrderRouteRes doInBackground(byte[]... params) {
        String url = DidiSCTXUrls.getOrderRouteUrl(bizCategory, isDriver, DidiSCTXUrls.debugEnabled);
        Log.d("gsctx", "order route request isDriver=" + isDriver + " background=" + isBackgroundStart);
        try {
            byte[] data = NetUtils.doPost(url, params[0]);
            if (data == null) {
                errMsg = "empty response";
                return null;
            }
            Wire wire = new Wire();
            if (isDriver) {
                return new OrderRouteRes(wire.parseFrom(data, DriverOrderRouteRes.class));
            }
            return new OrderRouteRes(wire.parseFrom(data, MapPassengeOrderRouteRes.class));
        } catch (Exception e) {
            errMsg = String.valueOf(e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(OrderRouteRes res) {
        if (callback != null) {
            callback.onResult(res, errMsg);
        }
    }
}
