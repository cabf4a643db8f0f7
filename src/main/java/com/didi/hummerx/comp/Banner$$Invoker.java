/*
 * Routes script calls on a Banner to the matching HMXBanner instance method, with one switch case
 * per method. A new banner is built from the Hummer context and the JS value it is bound to. Every
 * case returns null.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

/**
 * Hummer通知Comp注册Functor的类
 * 注意：该类为通过APT自动生成，请勿进行修改
 *
 */
public class Banner$$Invoker extends BaseInvoker<HMXBanner> {

    @Override
    public String getName() {
        return "Banner";
    }

    @Override
    protected HMXBanner createInstance(JSValue value, Object[] args) {
        return new HMXBanner(mHummerContext, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object invoke(HMXBanner instance, String methodName, Object[] params) {
        Object object = null;
        // A method name that matches no case falls through the switch and leaves the result null.
        switch (methodName) {
            case "setData":
                // When present, params[0] must be a JSON array string, which is parsed into a
                // list. A missing or null argument passes a null list.
                java.util.List<Object> setDataDataMetod_1 = (params.length > 0 && params[0] != null) ?
                        (java.util.List<Object>) HMGsonUtil.fromJson((String)params[0],
                                new TypeToken<java.util.List<Object>>(){}.getType()) :
                        null;
                instance.setData(setDataDataMetod_1);
                break;
            case "setCurrentItem":
                // An absent index defaults to 0. A fractional number is truncated by intValue, so
                // 2.9 selects item 2, and a non-number argument fails the cast.
                int setCurrentItemIndexMetod_1 = 0;
                    if (params.length > 0 && params[0] != null) {
                        Number indexMetod_1Value = (Number) params[0];
                        setCurrentItemIndexMetod_1 = indexMetod_1Value.intValue();
                }
                instance.setCurrentItem(setCurrentItemIndexMetod_1);
                break;
            case "onPageChange":
                // Each listener case takes the first argument as the JS callback, or null when it
                // is absent, and hands it to the banner unchanged.
                JSCallback onPageChangeListenerMetod_1 = (params.length > 0 && params[0] != null) ? (JSCallback) params[0] : null;
                instance.onPageChange(onPageChangeListenerMetod_1);
                break;
            case "onPageScroll":
                JSCallback onPageScrollListenerMetod_1 = (params.length > 0 && params[0] != null) ? (JSCallback) params[0] : null;
                instance.onPageScroll(onPageScrollListenerMetod_1);
                break;
            case "onPageScrollStateChange":
                JSCallback onPageScrollStateChangeListenerMetod_1 = (params.length > 0 && params[0] != null) ? (JSCallback) params[0] : null;
                instance.onPageScrollStateChange(onPageScrollStateChangeListenerMetod_1);
                break;
            case "onItemClick":
                JSCallback onItemClickListenerMetod_1 = (params.length > 0 && params[0] != null) ? (JSCallback) params[0] : null;
                instance.onItemClick(onItemClickListenerMetod_1);
                break;
            case "onItemView":
                JSCallback onItemViewListenerMetod_1 = (params.length > 0 && params[0] != null) ? (JSCallback) params[0] : null;
                instance.onItemView(onItemViewListenerMetod_1);
                break;
        }
        return object;
    }

}
