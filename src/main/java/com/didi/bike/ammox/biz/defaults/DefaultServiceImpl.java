/*
 * Registered DefaultService implementation. Its init2 does nothing, and it keeps no state.
 */
package com.didi.bike.ammox.biz.defaults;

import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(api = 8)
public class DefaultServiceImpl implements DefaultService {
    @Override
    public void init2(Context context) {
    }
}
