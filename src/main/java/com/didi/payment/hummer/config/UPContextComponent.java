/*
 * Invoker that exposes UPContext to scripts under the name "UPContext". Each call arrives as a
 * method name plus a raw argument array. The arguments are unpacked with defaults and the call is
 * dispatched to the matching static UPContext method. Missing or null numeric arguments become 0
 * and missing string arguments become null. A method name with no matching case returns null.
 */
package com.didi.payment.hummer.config;

import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class UPContextComponent extends BaseInvoker<UPContext> {

    @Override
    public String getName() {
        return "UPContext";
    }

    @Override
    protected UPContext createInstance(JSValue jsContext, Object[] args) {
        // Every UPContext method used below is static, so this instance holds no state and only
        // serves as the dispatch target.
        return new UPContext();
    }

    @Override
    protected Object invoke(UPContext context, String methodName, Object[] args) {
        Object result = null;
        switch (methodName) {
            case "baseURL": {
                // Any Number subtype is accepted and truncated by intValue, so 1.9 becomes 1; when
                // absent, both service and type default to 0, which selects the default domain.
                int source = args.length > 0 && args[0] != null ? ((Number)args[0]).intValue() : 0;
                int pmt_use = args.length > 1 && args[1] != null ? ((Number)args[1]).intValue() : 0;
                result = UPContext.baseURL(source, pmt_use);
                break;
            }
            case "deviceInfo": {
                result = UPContext.deviceInfo();
                break;
            }
            case "setData": {
                Object data = args.length > 0 ? args[0] : null;
                // A string that passes the two HMGsonUtil checks is parsed into an object first, so a JSON
                // string is stored as structured data rather than raw text.
                if (data instanceof String && (HMGsonUtil.isJsonObject((String) data) || HMGsonUtil.isJsonArray((String) data))) {
                    data = HMGsonUtil.fromJson((String) data, new TypeToken<Object>(){}.getType());
                }
                // A missing or null key is passed on as null; other values go through
                // String.valueOf, so 5 becomes "5".
                String key = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                UPContext.setData(data, key);
                break;
            }
            case "getData": {
                // Uses the same key conversion as setData, so a value stored under 5 can be read
                // back with "5".
                String key = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                result = UPContext.getData(key);
                break;
            }
            case "mapInfo": {
                result = UPContext.mapInfo();
                break;
            }
            case "appInfo": {
                result = UPContext.appInfo();
                break;
            }
            case "location": {
                result = UPContext.location();
                break;
            }
            case "getAssets": {
                String key = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                result = UPContext.getAssets(key);
                break;
            }
            case "remoteConfigData": {
                String key = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                result = UPContext.remoteConfigData(key);
                break;
            }
            case "userInfo": {
                result = UPContext.userInfo();
                break;
            }
        }
        // setData and unmatched method names leave result as null.
        return result;
    }
}
