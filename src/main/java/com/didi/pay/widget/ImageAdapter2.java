/*
 * Bridges script calls to an Image: createInstance passes an optional first argument on as a
 * string, and invoke casts the target to Image and lets invokeMethod dispatch by method name to
 * the Image call with typed arguments. Strings are read with String.valueOf, counts as Number, and
 * the load argument is parsed only when it holds JSON; every path returns null.
 */
package com.didi.pay.widget;

import com.didi.hummer.core.engine.a_2;
import com.google.gson.reflect.TypeToken;

public class ImageAdapter2 extends com.didi.hummer.render.component.view.BaseInvoker {
    @Override
    public String getName() {
        return "Image";
    }

    @Override
    protected Object invoke(Object instance, String methodName, Object[] args) {
        return invokeMethod((Image) instance, methodName, args);
    }

    @Override
    protected Object createInstance(com.didi.hummer.core.engine.JSValue jsContext, Object[] args) {
        return createImage(jsContext, args);
    }

    protected Image createImage(com.didi.hummer.core.engine.JSValue jsContext, Object[] args) {
        String nodeId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new Image(mHummerContext, jsContext, nodeId);
    }

    protected Object invokeMethod(Image instance, String method, Object[] args) {
        switch (method) {
            case "setSrc": {
                String value = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                instance.setSrc(value);
                break;
            }
            case "setGifSrc": {
                String value = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                instance.setGifSrc(value);
                break;
            }
            case "setGifRepeatCount": {
                // A missing or null count becomes 0, and a value such as 3.0 is narrowed to 3; a
                // non-Number argument fails the cast.
                int value = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
                instance.setGifRepeatCount(value);
                break;
            }
            case "load": {
                // A String that is a JSON object or array, such as {"w":10}, is parsed into a
                // generic object; any other value, including a plain string or null, is passed
                // through unchanged, and with no arguments the value is null.
                Object value = args.length > 0
                        ? args[0] instanceof String && (com.didi.hummer.core.util.HMGsonUtil.isJsonObject((String) args[0]) || com.didi.hummer.core.util.HMGsonUtil.isJsonArray((String) args[0]))
                        ? com.didi.hummer.core.util.HMGsonUtil.fromJson(((String) args[0]), new TypeToken<Object>() {
                }.getType()) : args[0]
                        : null;
                // The second argument is optional; load receives null when it is absent.
                a_2 cb = args.length > 1 && args[1] != null ? (a_2) args[1] : null;
                instance.load(value, cb);
                break;
            }
            case "addClick": {
                a_2 handler = args.length > 0 && args[0] != null ? (a_2) args[0] : null;
                instance.addClick(handler);
                break;
            }
            case "endAnimation": {
                // Unlike the View adapters, the animation type here is passed on as the raw script
                // value rather than read as a number.
                com.didi.hummer.core.engine.JSValue animType = args.length > 0 && args[0] != null ? (com.didi.hummer.core.engine.JSValue) args[0] : null;
                a_2 call = args.length > 1 && args[1] != null ? (a_2) args[1] : null;
                instance.endAnimation(animType, call);
                break;
            }
            case "beginAnimation": {
                instance.beginAnimation();
                break;
            }

        }
        return null;
    }
}
