/*
 * Supplies parameters for web use. init2 stores the Webx SDK's xpsid_root in a map, and getParams
 * returns that same map, so callers see later changes and can change it themselves. Before init2
 * the map is empty.
 */
package com.didi.bike.ammox.biz.webparams;

import android.content.Context;

import com.didi.webx.api.WebxNaSDK;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

import java.util.HashMap;
import java.util.Map;

@ServiceInfo(api = 8)
public class WebParamsServiceImpl implements WebParamsService {
    private final HashMap<String, String> params = new HashMap<>();

    @Override
    public Map<String, String> getParams() {
        return params;
    }


    @Override
    public void init2(Context context) {
        params.put("xpsid_root", WebxNaSDK.INSTANCE.paramStore().getXpsidRoot());
    }

}
