/*
 * PushManageService provider that forwards each push operation to the push back ends collected
 * when a context is attached. attachContext must run first, because it builds the list, which
 * holds at most the DPushService found through the ServiceManager. Before that call the list is
 * null, and the forwarding methods iterate it directly. It also decides which message types
 * concern lock state, without touching any back end.
 */
package com.quavinex.blackhorse.baseservice.impl.push;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.env.NetworkEnvService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.push.BasePushService;
import com.quavinex.blackhorse.baseservice.push.MessageListener;
import com.quavinex.blackhorse.baseservice.push.PushManageService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ServiceProvider(PushManageService.class)
public class PushManagerServiceImpl implements PushManageService {

    private List<BasePushService> pushServiceList;
    private Context context;

    @Override
    public void attachContext(Context context) {
        this.context = context;
        // With a null context the stored context becomes null, but the service list is left as it
        // was, possibly still null.
        if (context == null) return;
        ServiceManager.getInstance().getService(context, NetworkEnvService.class).isTest("ebike");
        pushServiceList = new ArrayList<>();
        // A missing DPushService is skipped, leaving an empty list, so the forwarding methods then
        // do nothing.
        DPushService dPushService = ServiceManager.getInstance().getService(context, DPushService.class);
        if (dPushService != null) {
            pushServiceList.add(dPushService);
        }
        
    }

    @Override
    public void startLongConnection(Map<String, Object> keyvalue) {
        // Each back end always receives a map, never null, though an empty map carries none of the
        // keys a back end may read.
        if (keyvalue == null) keyvalue = new HashMap<>();
        for(BasePushService basePushService:pushServiceList){
            basePushService.startLongConnection(keyvalue);
        }
    }


    @Override
    public void registerMessageListener(MessageListener proxy) {
        for(BasePushService basePushService:pushServiceList){
            // The same proxy object is handed to every back end, so that same object must be
            // passed to unregisterMessageListener for the back ends to match it.
            basePushService.registerMessageListener(proxy);
        }

    }

    @Override
    public void unregisterMessageListener(MessageListener proxy) {
        for(BasePushService basePushService:pushServiceList){
            basePushService.unregisterMessageListener(proxy);
        }
    }

    @Override
    public void stopLongConnection() {
        for(BasePushService basePushService:pushServiceList){
            basePushService.stopLongConnection();
        }
    }

    @Override
    public void logout() {
        for(BasePushService basePushService:pushServiceList){
            basePushService.logout();
        }
    }

    @Override
    public void destroy() {
        for(BasePushService basePushService:pushServiceList){
            basePushService.destroy();
        }
    }

    @Override
    public Boolean isLockStateMessage(int messageType) {
        // Only these four message type values count as lock state messages; any other value,
        // including zero or a negative one, yields false.
        if (messageType == 10200001
                || messageType == 10200002
                || messageType == 20101005
                || messageType == 20101002
                ) {
            return true;
        }
        return false;
    }
}
