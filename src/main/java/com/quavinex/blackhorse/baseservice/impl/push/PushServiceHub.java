/*
 * Collects push bridges and passes JS bridge calls to them. init looks up the PushJsBridge service
 * and, if one is found, keeps it in a list; invoke, setCallback and notifyReady forward to each
 * bridge in that list. init must run with a non-null context first, since otherwise bridges stays
 * null and the for-each loops throw NullPointerException. isSupported only checks a fixed set of
 * message type codes.
 */
package com.quavinex.blackhorse.baseservice.impl.push;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.env.EnvironmentService;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.bridge.ExtendedJsBridge;
import com.quavinex.blackhorse.baseservice.bridge.Indexed;
import com.quavinex.blackhorse.baseservice.bridge.JsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ServiceInfo
public class PushServiceHub implements ExtendedJsBridge {

    private Context services;
    private List<JsBridge> bridges;

    @Override
    public void init(Context context) {
        this.services = context;

        if (context == null) {
            return;
        }

        // The boolean result is discarded; the call is kept only for whatever effect it has.
        ServiceManager.getInstance().getService(context, EnvironmentService.class).isEnabled("ebike");

        bridges = new ArrayList<>();
        PushJsBridge pushSyncMessageServiceImpl = ServiceManager.getInstance().getService(context, PushJsBridge.class);


        if (pushSyncMessageServiceImpl != null) {
            bridges.add(pushSyncMessageServiceImpl);
        }
    }

    @Override
    public void invoke(Map<String, Object> map) {
        if (map == null) {
            // A null map is replaced by an empty one, so bridges never receive null.
            map = new HashMap<>();
        }

        for (JsBridge bridge : bridges) {
            bridge.invoke(map);
        }
    }

    @Override
    public void setCallback(Indexed indexed) {
        for (JsBridge bridge : bridges) {
            bridge.setCallback(indexed);
        }
    }

    @Override
    public void notifyReady() {
        for (JsBridge bridge : bridges) {
            bridge.notifyReady();
        }
    }

    @Override
    public Boolean isSupported(int i) {
        // 由长连接处理的消息类型
        return i == 10200001
                || i == 10200002
                || i == 20101005
                || i == 20101002;
    }
}
