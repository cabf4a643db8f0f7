/*
 * Starts ZFT signing by handing the Activity, a bind type taken from the map and the caller's
 * callback to PaySignUtil.goSignZft.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.Context;

import com.didi.pay.util.PaySignUtil;
import com.didi.payment.base.utils.MapParamWrapper;

import java.util.Map;

public class ZFTPayMethod extends PayMethod {

    public ZFTPayMethod(int channel, Context context) {
        super(channel, context);
    }

    @Override
    protected void doSign(Map<String, Object> paramMap, ResultCallback callback) {
        MapParamWrapper wrapper = new MapParamWrapper(paramMap);
        // 4 is used only when "bind_type" is absent. When it is present, getInt is called with -1
        // as its default.
        int bindType = 4;
        if (wrapper.contains("bind_type")) {
            bindType = wrapper.getInt("bind_type", -1);
        }
        // mContext must be an Activity, or this cast throws.
        PaySignUtil.goSignZft((Activity)mContext, bindType, callback);
    }
}
