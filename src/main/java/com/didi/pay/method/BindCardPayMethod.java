/*
 * Binds a card by handing the Activity, the method type and a bind type to
 * CardSignHelper.signWithChannel, which reports back through the given callback.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.Context;

import com.didi.pay.util.CardSignHelper;

import java.util.Map;

public class BindCardPayMethod extends PayMethod {


    public BindCardPayMethod(int methodType, Context context) {
        super(methodType, context);
    }

    @Override
    protected void doSign(Map<String, Object> parameters, ResultCallback callback) {
        // Defaults to 4; a "bindType" entry, which must hold an Integer, replaces it.
        int bindType = 4;
        if (parameters != null && parameters.containsKey("bindType")) {
            bindType = (int) parameters.get("bindType");
        }
        CardSignHelper.signWithChannel((Activity) context, methodType, bindType, callback);
    }
}
