/*
 * Dispatches JavaScript bridge calls to native Java methods by reflection. Modules are registered
 * with export into a static map shared by every adapter, keyed by module name. An incoming prompt
 * string is parsed, its argument list is padded to a three-slot shape, and the call is routed
 * through invokeNativeMethod to executeTargetMethod. There, callback parameters become objects
 * that answer the web page, and the method's result is wrapped into a {"code", "result"} JSON
 * string for the caller.
 */
package com.didi.didipay.web.hybird.config;

import android.text.TextUtils;

import com.didi.didipay.pay.util.DebugLog;
import com.didi.didipay.web.hybird.DidipayWebView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DidipayJSBridgeAdapter {
    public static final String EXPORT_NAME = "didipay_DidiBridgeAdapter";
    /**
     * Static, so modules exported once are visible to every adapter and WebView; exporting a
     * module name again replaces the earlier entry.
     */
    private static final Map<String, DidipayExportNamespace> sNameSpaceMap = new HashMap<>();
    private DidipayWebView mWebView;

    public DidipayJSBridgeAdapter(DidipayWebView webView) {
        mWebView = webView;
    }

    public static void export(String moduleName, Class exportModuleClass) {
        sNameSpaceMap.put(moduleName, new DidipayExportNamespace(moduleName, exportModuleClass));
    }

    public String handleInvokeFromAncientJS(String data) {
        if (TextUtils.isEmpty(data)) {
            return packReturnResultOfAncientJS(500, "call data empty");
        }
        try {
            /**
             data = {
             "method": 方法名,
             "types": 参数类型数组,
             "args": 参数数组 //function 类型的参数为回调 id
             }
             */
            JSONObject jsonData = new JSONObject(data);
            String exportMethodName = jsonData.getString("method");
            JSONArray argsDataTypes = jsonData.getJSONArray("types");
            JSONArray argsData = jsonData.getJSONArray("args");
            // The argument list is padded so the method always sees three arguments. With one
            // argument, {} is added; then, since there are now two, callback id 0 is added. For
            // example, ["a"] becomes ["a", {}, 0].
            if (argsDataTypes.length() == 1) {
                argsDataTypes.put("object");
                argsData.put(new JSONObject());
            }
            if (argsDataTypes.length() == 2) {
                argsDataTypes.put("function");
                argsData.put(0);
            }
            // A second argument declared as "string" is parsed into a JSONObject, and an empty
            // string becomes {}, so the native method receives an object in that slot.
            if (argsDataTypes.length() >= 2) {
                String type = argsDataTypes.optString(1);
                if (type.equals("string")) {
                    String realData = argsData.getString(1);
                    argsData.put(1, TextUtils.isEmpty(realData) ? new JSONObject() : new JSONObject(realData));
                }
            }
            // Every call resolves in the EXPORT_NAME namespace, whatever module the page names. A
            // null result from a missing method or a failed invoke is still returned with code
            // 200.
            Object result = invokeNativeMethod(EXPORT_NAME, exportMethodName, argsData);
            return packReturnResultOfAncientJS(200, result);
        } catch (JSONException e) {
            // Prefers the cause's message when there is one, so the page sees the underlying error
            // text.
            String errMsg = (e.getCause() != null) ? ("method execute error:" + e.getCause().getMessage()) : ("method execute error:" + e.getMessage());
            return packReturnResultOfAncientJS(500, errMsg);
        }
    }

    /**
     * 根据命名空间名和方法名执行声明的方法
     */
    public Object invokeNativeMethod(String NameSpaceName, String ExportMethodName, JSONArray args) {
        DidipayExportNamespace nameSpace = sNameSpaceMap.get(NameSpaceName);
        Object result = null;
        if (nameSpace != null) {
            Class realNameClass = nameSpace.getExportClass();
            Method realMethod = nameSpace.getTargetMethod(ExportMethodName);
            if (realMethod != null) {
                result = executeTargetMethod(realNameClass, realMethod, args);
            } else {
                DebugLog.log("invokeNativeMethod err 400 ");
            }
        } else {
            DebugLog.log("invokeNativeMethod err 403");
        }
        return result;
    }

    /**
     * 调用执行方法
     */
    private Object executeTargetMethod(Class realClass, Method targetMethod, JSONArray args) {

        Object[] argsArray = getArgsForNative(args);
        Class[] argsTypes = targetMethod.getParameterTypes();
        int len = argsTypes.length;
        for (int i = 0; i < len; i++) {
            Class cls = argsTypes[i];
            // A parameter typed DidipayCallbackFunction gets the Integer callback id sent from JS,
            // wrapped in an object that calls back into this WebView. The padded default id 0 also
            // ends up here.
            if (cls.isInterface() && cls == DidipayCallbackFunction.class) {
                Integer callbackId = (Integer) argsArray[i];
                argsArray[i] = new DidipayAncientCallbackToJS(mWebView, callbackId);
            }
        }
        Object result = null;
        boolean isStaticMethod = Modifier.isStatic(targetMethod.getModifiers());
        try {
            // Static methods are invoked with the class as receiver, which reflection ignores;
            // instance methods use the module instance that the WebView holds for that class.
            if (isStaticMethod) {
                result = targetMethod.invoke(realClass, argsArray);
            } else {
                Object instance = mWebView.getExportModuleInstance(realClass);
                result = targetMethod.invoke(instance, argsArray);
            }
        } catch (Exception e) {
            // Reflection failures, including exceptions thrown by the target method, are only
            // printed, and the call returns null.
            e.printStackTrace();
        }
        return result;
    }

    private Object[] getArgsForNative(JSONArray args) {
        List<Object> argsList = new ArrayList<>();
        try {
            int len = args.length();
            for (int i = 0; i < len; i++) {
                Object body = args.get(i);
                // JSONObject.NULL becomes a Java null, so reflection passes null instead of the
                // JSON sentinel object.
                if (body == JSONObject.NULL) {
                    argsList.add(null);
                } else {
                    argsList.add(body);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return argsList.toArray();
    }

    private String packReturnResultOfAncientJS(int code, Object result) {
        String resultJSONText;
        // Numbers are inserted raw and other values as quoted strings. For example, code 200 with
        // result 5 gives {"code": 200, "result": 5}, while a JSONObject arrives as a string
        // holding its JSON text with quotes escaped.
        if (result == null) {
            resultJSONText = "null";
        } else if (result instanceof Number) {
            resultJSONText = String.valueOf(result);
        } else if (result instanceof String) {
            resultJSONText = "\"" + ((String) result).replace("\"", "\\\"") + "\"";
        } else if (result instanceof JSONObject) {
            resultJSONText = "\"" + result.toString().replace("\"", "\\\"") + "\"";
        } else {
            resultJSONText = "\"" + result.toString() + "\"";
        }
        String retStr = String.format("{\"code\": %d, \"result\": %s}", code, resultJSONText);
        return retStr;
    }

    public void handleInvokeOfPreviousJS(JSONObject rootObject) {
        if (rootObject != null) {
            String cmd = rootObject.optString("cmd");
            JSONObject params = rootObject.optJSONObject("params");
            // An empty params object is treated the same as a missing one and becomes null.
            JSONObject realParams = params == null ? null : "{}".equals(params.toString()) ? null : params;

            String id = rootObject.optString("id");
            // When the message names no callback, the name "didi.bridge._callback" is used.
            String callback = rootObject.optString("callback", "didi.bridge._callback");

            JSONArray argumentsArray = new JSONArray()
                    .put(cmd)
                    .put(realParams)
                    .put(callback);
        }
    }

    public JSONArray getExportModules() {
        Collection<DidipayExportNamespace> modules = sNameSpaceMap.values();
        JSONArray array = new JSONArray();
        // One entry per registered module, listing its name and exported method names; if a put
        // fails, the partly filled item is still added.
        for (DidipayExportNamespace module : modules) {
            JSONObject moduleItem = new JSONObject();
            try {
                moduleItem.put("module", module.getExportModuleName());
                moduleItem.put("methods", module.getExportMethodNames());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(moduleItem);
        }
        return array;
    }

    public DidipayExportNamespace getExportModule(String moduleName) {
        return sNameSpaceMap.get(moduleName);
    }
}
