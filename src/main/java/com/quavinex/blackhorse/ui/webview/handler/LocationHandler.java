/*
 * Answers a page's "getLocationInfo" call with the map camera's position as four string fields. It
 * fails when the map service or the camera position is missing. Other screens read the device
 * position through getLocation instead, so this answer follows the map's view, not the device.
 */
package com.quavinex.blackhorse.ui.webview.handler;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.model.PositionInfo;
import com.quavinex.blackhorse.baseservice.webview.BHWebViewInterface;
import com.quavinex.blackhorse.baseservice.webview.WebViewHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "getLocationInfo": the map camera's position, in the fields the pages read.
 */
public class LocationHandler implements WebViewHandler {

    @Override
    public boolean supports(String method) {
        return "getLocationInfo".equals(method);
    }

    @Override
    public void handle(Context context, JSONObject params, BHWebViewInterface.Callback callback) {
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        // A missing service and a missing position both end in the same failure.
        PositionInfo positionInfo = mapService == null ? null : mapService.getCameraPosition();
        if (positionInfo == null) {
            callback.onFail();
            return;
        }
        JSONObject result = new JSONObject();
        try {
            // Every value is sent as a string, for example a latitude of 39.9 as "39.9".
            result.put("lat", String.valueOf(positionInfo.latitude));
            result.put("lng", String.valueOf(positionInfo.longitude));
            result.put("city_id", String.valueOf(positionInfo.cityId));
            // String.valueOf turns a null name into the text "null" instead of leaving the field
            // out.
            result.put("area", String.valueOf(positionInfo.name));
        } catch (JSONException e) {
            callback.onFail();
            return;
        }
        callback.onSuccess(result);
    }
}
