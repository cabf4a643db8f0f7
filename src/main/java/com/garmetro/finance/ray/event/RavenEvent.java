/*
 * Sends events to RavenSdk only when the caller opts in with a Boolean "isRaven" parameter. Before
 * each send, a config map of appId, uid and phone is pushed to the SDK. The uid and phone come
 * from the setters. The event is then tracked under the same appId.
 */
package com.garmetro.finance.ray.event;

import com.didi.raven.RavenSdk;
import com.garmetro.finance.ray.utils.FinLogger;

import java.util.HashMap;
import java.util.Map;

public class RavenEvent implements IEventType {

    private static final String IS_RAVEN = "isRaven";
    private String uid; // 滴滴卫星雷达需要的uid
    private String phone; // 滴滴卫星雷达需要的phone
    public void setUid(String str){
        uid = str;
    }

    public void setPhone(String str){
        phone = str;
    }

    @Override
    public void trackEvent(String appId, String eventId, Map params) {
        FinLogger.debug("FinRaySDK ", "Ray_Raven start trackEvent " + eventId);
        HashMap<String, String> ravenMap = new HashMap<>();
        ravenMap.put("aid", appId);
        ravenMap.put("uid", uid);
        ravenMap.put("p", phone);
        // Config is pushed before the opt-in check, so calls that are not tracked still update the
        // SDK. uid or phone stays null until its setter has run.
        RavenSdk.getInstance().setConfig(appId, ravenMap);
        // isRaven must map to a Boolean. If it is absent or false, the call only logs. Any other
        // type throws ClassCastException, and a null value throws NullPointerException on
        // unboxing.
        if (params.containsKey(IS_RAVEN) && (boolean) params.get(IS_RAVEN)) {
            RavenSdk.getInstance().trackEvent(appId, eventId, params);
            FinLogger.debug("FinRaySDK ", "Ray_Raven trackEvent Success");
        } else {
            FinLogger.debug("FinRaySDK ", "Ray_Raven fail  containsKey: " + params.containsKey(IS_RAVEN) + " isRaven: " + params.get(IS_RAVEN));
        }
    }
}
