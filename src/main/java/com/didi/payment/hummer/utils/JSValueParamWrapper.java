/*
 * Wraps a possibly null map as MapParamWrapper parameters, calling setParam only for a non-null
 * map.
 */
package com.didi.payment.hummer.utils;

import com.didi.payment.base.utils.MapParamWrapper;

import java.util.Map;

public class JSValueParamWrapper extends MapParamWrapper {

    public JSValueParamWrapper(Map map) {
        super(null);
        if (map != null) {
            setParam(map);
        }
    }

}
