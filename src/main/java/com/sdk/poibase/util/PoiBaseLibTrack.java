/*
 * Reports the network results of poibase requests as analytics events through OmegaSDK.
 */
package com.sdk.poibase.util;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class PoiBaseLibTrack {

    private static final String TAG = "PoiBaseLibTrack";
    private static final String NETWORK_STATE_EVENT = "tech_map_network_interface_state";

    public static final int NETWORK_INTERFACE_REC = 1;
    public static final int NETWORK_INTERFACE_SUG = 2;

    /**
     * Sends the product id, error code and interface type; the phone number argument is not part
     * of the event.
     */
    public static void trackNetWorkStateEvent(String phoneNum, int productId, int error_code, int netWorkType){
         Map<String, Object> positionParams = new HashMap<String, Object>();
        positionParams.put("product_id", productId);
        positionParams.put("error_code", error_code);
        positionParams.put("network_interface_type", netWorkType);
        
        OmegaSDK.trackEvent(NETWORK_STATE_EVENT, positionParams);
    }

    public static void trackNetWorkEvent(String aName, boolean isSuclut, int error_code, Exception e) {
        // A success with code 0 sends nothing. A success with another code reports that code as
        // the type. A failure reports 1 when NetUtils.isNetException recognizes the cause, else 2,
        // so a null e or an exception without such a cause gives 2.
        boolean isNetError = NetUtils.isNetException(e);
        if (isSuclut) {
            if (error_code == 0) {
                return;
            }
        }

        Map<String, Object> map = new HashMap<>();
        map.put("name", aName);
        if (isSuclut) {
            map.put("type", error_code);
        } else {
            map.put("type", (isNetError ? 1 : 2));
        }
        OmegaSDK.trackEvent("tech_map_http_res_fail", map);
    }
}
