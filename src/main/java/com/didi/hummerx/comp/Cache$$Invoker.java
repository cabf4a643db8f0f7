/*
 * Exposes disk-cache size lookup and cleanup to scripts through static HMXCache calls, which take
 * the Android context from the Hummer context.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * Hummer通知Comp注册Functor的类
 * 注意：该类为通过APT自动生成，请勿进行修改
 *
 */
public class Cache$$Invoker extends BaseInvoker<HMXCache> {

    @Override
    public String getName() {
        return "Cache";
    }

    @Override
    protected HMXCache createInstance(JSValue value, Object[] args) {
        return new HMXCache();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object invoke(HMXCache instance, String methodName, Object[] params) {
        Object object = null;
        switch (methodName) {
            case "getDiskCacheSize":
                // Only this case returns a value; cleanDiskCache leaves the result null.
                object = HMXCache.getDiskCacheSize(mHummerContext.getContext());
                break;
            case "cleanDiskCache":
                HMXCache.cleanDiskCache(mHummerContext.getContext());
                break;
        }
        return object;
    }

}
