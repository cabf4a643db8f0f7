package com.didi.raven.net;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Sends Raven records.
 */
public interface RavenNetManger {

    void init(Context context);

    void post(String appId, Map<String, Object> param);

    void postPool(List<Map<String, Object>> param);

    void postPool(String param);
}
