/*
 * Service that keeps the Context passed to init in a field, and also holds an extras map keyed by
 * strings that starts empty.
 */
package com.quavinex.blackhorse.baseservice.impl.context;

import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.marker.ServiceMarker;

import java.util.HashMap;

@ServiceInfo
public class ContextHolder implements ServiceMarker {

    private Context context;
    private HashMap<String, Object> extras = new HashMap<>();

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
