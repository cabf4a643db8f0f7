package com.didi.hummerx.comp;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummerx.utils.PhoneUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Phone calls for page script: the callback gets {code, message} as PhoneUtil reports them.
 */
@Component(a = "Phone")
public class HMXPhone {

    private final Context context;

    public HMXPhone(Context context) {
        this.context = context;
    }

    /**
     * Needs the page to run in a FragmentActivity, which asks for the call permission; elsewhere
     * the callback gets code 101, as without the permission.
     */
    @JsMethod
    public void call(String phoneNumber, final JSCallback callback) {
        if (!(context instanceof FragmentActivity)) {
            reply(callback, new PhoneUtil.Resp(101, "no activity to ask for the permission"));
            return;
        }
        PhoneUtil.callPhone((FragmentActivity) context, phoneNumber).subscribe(resp -> reply(callback, resp),
                error -> reply(callback, new PhoneUtil.Resp(-1, String.valueOf(error))));
    }

    private static void reply(JSCallback callback, PhoneUtil.Resp resp) {
        if (callback == null) {
            return;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("code", resp.code);
        result.put("message", resp.message);
        callback.call(result);
    }
}
