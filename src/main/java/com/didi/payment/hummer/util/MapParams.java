/*
 * Adapts a raw Map to MapParamWrapper, handing it to setParam only when non-null.
 */
package com.didi.payment.hummer.util;

import com.didi.payment.base.utils.MapParamWrapper;

import java.util.Map;

public class MapParams extends MapParamWrapper {

    public MapParams(Map maps) {
        super(null);
        if (maps != null) {
            setParam(maps);
        }
    }
}
