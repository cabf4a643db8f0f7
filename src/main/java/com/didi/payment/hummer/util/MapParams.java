package com.didi.payment.hummer.util;

import com.didi.payment.base.util.BaseParams;

import java.util.Map;

public class MapParams extends BaseParams {

    /**
     * A null map yields empty params.
     */
    public MapParams(Map maps) {
        super(null);
        if (maps != null) {
            addParams(maps);
        }
    }
}
