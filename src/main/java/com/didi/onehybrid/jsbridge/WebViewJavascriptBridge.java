/*
 * Carries calls both ways between page script and native modules for one web view. A call from
 * script is parsed into an InvokeMessage and matched to an exported class and method. Its
 * arguments are prepared, with callback ids turned into callback objects, and the method runs by
 * reflection between before and after hooks. Failures go to tracking, the page console and runtime
 * info. Calls into script are built as javascript: strings and always run on the main thread.
 * Callback functions sent to script stay in a map shared through BridgeModuleController until
 * script answers through handleResponseFromJS.
 */
package com.didi.onehybrid.jsbridge;

import android.os.Build;
import android.os.Looper;

import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.api.core.IWebView;
import com.didi.onehybrid.business.assemble.WebAssembler;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.devmode.FusionRuntimeInfo;
import com.didi.onehybrid.util.FusionUtilKt;
import com.didi.onehybrid.util.log.FusionLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewJavascriptBridge implements WebJavascriptBridge, JavascriptBridge {

    private final static String TAG = "WebViewJavascriptBridge";
    private IWebView webView;
    private FusionRuntimeInfo fusionRuntimeInfo;
    /**
     * Null unless built from an assembler; then the invoke hooks go to the assembler's supervisor
     * instead of the global setting engine.
     */
    private WebAssembler assembler;

    /**
     * Holds the map that BridgeModuleController.namespaceMap() returned when this class was
     * initialized.
     */
    @Deprecated
    public static Map<String, ExportNamespace> namespaceMap = BridgeModuleController.namespaceMap();

    /**
     * Exports a module class to page script under the given name, as FusionEngine.export does.
     */
    public static void export(String exportName, Class<?> moduleClass) {
        BridgeModuleController.export(exportName, moduleClass);
    }

    /**
     * Only increases, so each CallbackFunction passed to page script gets a distinct id across
     * all bridge instances, which share one callback map.
     */
    private static long callbackId=0; //适用于callback具名方法且callback不为null的情况，与fusion js交互

    /**
     * Leaves the assembler null, so the invoke hooks use the global bridge setting.
     */
    public WebViewJavascriptBridge(IWebView webView,FusionRuntimeInfo fusionRuntimeInfo) {
        this.fusionRuntimeInfo = fusionRuntimeInfo;
        this.webView =webView;
    }

    public WebViewJavascriptBridge(WebAssembler assembler) {
        this.assembler = assembler;
        this.fusionRuntimeInfo = assembler.getFusionRuntimeInfo();
        this.webView = assembler.getWebView();
    }

    @Deprecated
    public WebViewJavascriptBridge(HybridableContainer hybridableContainer) {
        // The runtime info comes from a FusionWebView; any other web view gets a new
        // FusionRuntimeInfo of its own.
        this.webView = hybridableContainer.getWebView();
        if (webView instanceof FusionWebView) {
            this.fusionRuntimeInfo = ((FusionWebView) webView).getFusionRuntimeInfo();
        } else {
            this.fusionRuntimeInfo = new FusionRuntimeInfo();
        }
    }

    @Deprecated
    public JSONArray getExportModules() {
        return BridgeModuleController.getExportModules();
    }

    @Deprecated
    public ExportNamespace getExportModule(String exportName) {
        return BridgeModuleController.namespaceMap().get(exportName);
    }

    @Deprecated
    public FusionRuntimeInfo getFusionRuntimeInfo() {
        // Returns a fresh instance on each call, not the one this bridge records invokes into.
        return new FusionRuntimeInfo();
    }

    @Override
    public Object invokeNativeMethod(String url,String from) {
        Object response = null;
        InvokeMessage invokeMessage = BridgeHelper.parseInvokeMessage(url);
        if (invokeMessage != null) {
            invokeMessage.setInvokeFrom(from);
            try {
                response = invokeNativeMethod(invokeMessage);
            } catch (Exception e) {
                String errorMsg = "Fusion invoke NativeMethod, error : message -> "+ invokeMessage.toString()+" error ->" + e.getMessage();
                FusionLog.log(TAG, errorMsg);
                consoleErrorLog(TAG + errorMsg);
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Records the invoke, looks up the exported class and method by module and function name, and
     * runs the method between the before and after hooks. A missing pair is recorded as 403 and a
     * pair with a null class or method as 400; the result stays null in both cases. The usage
     * event is sent on every path.
     */
    public Object invokeNativeMethod(InvokeMessage invokeMessage) {
        Object response = null;
        fusionRuntimeInfo.recordBridgeInvoke(invokeMessage);

        //根据module name找到对应的module
        Pair<Class<?>, Method> modulePair = BridgeModuleController.getExportPair(invokeMessage.moduleName(), invokeMessage.functionName());
        if (modulePair != null) {
            Class targetClass = modulePair.getFirst();
            Method targetMethod = modulePair.getSecond();
            if (targetClass != null && targetMethod != null) {
                beforeInvokeJs(invokeMessage);
                response = executeTargetMethod(webView, targetClass, targetMethod, invokeMessage);
                afterInvokeJs(invokeMessage);
            } else { //出现错误，模块的target method为空
                FusionLog.log(getClass().getSimpleName(), "invoke error: *************** invoke targetMethod or targetClass is null ***************");
                handleInvokeException(invokeMessage, "400");
            }
        } else { //出现错误，模块为空
            FusionLog.log(getClass().getSimpleName(), "invoke error: *************** invoke targetNamespace is null ***************");
            handleInvokeException(invokeMessage, "403");
        }
        bridgeRecord(invokeMessage);
        return response;
    }

    private void bridgeRecord(InvokeMessage invokeMessage) {
        // Catches Throwable so a tracking failure never affects the call that already ran.
        try {
            Map<String, Object> props = new HashMap<>();
            props.put("url", fusionRuntimeInfo.getRenderInfo().reqUrl());
            props.put("bridge_name", invokeMessage.functionName());
            props.put("bridge_module", invokeMessage.moduleName());
            props.put("invoke_version", invokeMessage.invokeFrom());
            props.put("org_protocol", invokeMessage.orgProtocol());

            FusionUtilKt.trackEvent("pub_fusion_bridge_invoke_bt", props);
        } catch (Throwable e) {
            FusionLog.log("Waring : trackEvent error *************** " + e.getMessage() + " *****************");
            e.printStackTrace();
        }
    }

    @Override
    public void callBackToJS(String callbackId, final String jsonParams) {
        // callbackId is quoted as a string literal, but jsonParams is inserted as it is, so it
        // must already be a valid script expression such as JSON text.
        final String commond = String.format("javascript:Fusion.callbackJS(%s, %s);", toJsString(callbackId), jsonParams);
        executeCallJS(commond);
    }

    @Override
    public void executeCallJS(final String jsCommond) {
        FusionLog.log(TAG, "executeCallJS : jsCommond is "+ jsCommond);

        // WebView calls belong on the main thread, so a call from any other thread is posted to
        // the web view's view and runs later, after this method has returned.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            smartCallJSInternal(webView, jsCommond);
        } else {
            webView.getView().post(new Runnable() {
                @Override
                public void run() {
                    smartCallJSInternal(webView, jsCommond);
                }
            });
        }
    }


    @Override
    public void invokeJSMethod(String moduleName, String functionName, Object... args) {
        JSONArray jsonArray = new JSONArray();
        int length = args == null ? 0 : args.length;

        for (int i = 0; i < length; ++i) {
            Object object = args[i];
            if (object instanceof CallbackFunction) {
                ++callbackId;
                String cbId = String.valueOf(callbackId);
                String key = String.format("__${%s}__", cbId);
                BridgeModuleController.responseCallbacks().put(cbId, (CallbackFunction)object);
                jsonArray.put(key);
            } else {
                jsonArray.put(object);
            }
        }
        invokeJSMethodInternal(webView, moduleName, functionName, jsonArray.toString());
    }

    private void invokeJSMethodInternal(IWebView webView, String moduleName, String functionName, String data) {
        InvokeMessage invokeMessage = new InvokeMessage();
        invokeMessage.setModuleName(moduleName);
        invokeMessage.setFunctionName(functionName);
        invokeMessage.setArgs(data);
        // Only the module and function names are quoted; data goes in raw as JSON array text.
        final String commond = String.format("javascript:Fusion.invokeJSMethod(%s, %s, %s);",
                toJsString(invokeMessage.moduleName()), toJsString(invokeMessage.functionName()), invokeMessage.args());
        executeCallJS(commond);
    }

    // 处理JS到App的回调消息
    @Override
    public void handleResponseFromJS(String resp) {
        // Finds the callback whose id is the response's function name and runs it. It is removed
        // after it returns, so each callback answers once; unknown ids are ignored.
        InvokeMessage invokeMessage = BridgeHelper.parseInvokeMessage(resp);
        if (invokeMessage != null) {
            CallbackFunction function = BridgeModuleController.responseCallbacks().get(invokeMessage.functionName());
            if (function != null) {
                function.onCallBack(invokeMessage.getArgsForNative());
                BridgeModuleController.responseCallbacks().remove(invokeMessage.functionName());
                FusionLog.log(TAG, "handleResponseFromJS :response is  "+ invokeMessage.toString());
            }
        }
    }

    // 处理JS调用Native消息-废弃
    @Deprecated
    public void handleInvokeFromJs(String msg) {
        // Runs the call as a "fusion" invoke and drops its result; any exception is logged and
        // written to the page console.
        InvokeMessage invokeMessage = BridgeHelper.parseInvokeMessage(msg);
        if (null != invokeMessage) {
            invokeMessage.setInvokeFrom("fusion");
            try {
                invokeNativeMethod(invokeMessage);
            } catch (Exception e) {
                String errorMsg = "Fusion handle InvokeFromJs, error: message -> "+ invokeMessage.toString() +" error ->" + e.getMessage();
                FusionLog.log(TAG, errorMsg);
                consoleErrorLog(TAG + errorMsg);
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs after the target method, whose errors are already handled inside executeTargetMethod.
     * Uses the assembler's supervisor when there is one, otherwise the global bridge setting.
     */
    private void afterInvokeJs(final InvokeMessage invokeMessage){
        try {
            FusionLog.log("WebViewJavascriptBridge","afterInvokeJs: " + invokeMessage.toString());
            if(assembler!=null){//如果有assembler
                assembler.getFusionSettingSupervisor().afterInvokeJSMethod(invokeMessage);
            }else {
                FusionEngine.getSettingEngine().bridgeSetting().afterInvokeJSMethod(invokeMessage);
            }
        } catch (Throwable e) {
            FusionLog.log("WebViewJavascriptBridge","invoke Waring: afterInvokeJSMethod *********** "+e.getMessage()+" ******************");
            e.printStackTrace();
        }
    }

    private void beforeInvokeJs(final InvokeMessage invokeMessage){
        // Hook exceptions are caught, logged and ignored, so a failing hook never stops the target
        // method from running.
        try {
            FusionLog.log("WebViewJavascriptBridge","beforeInvokeJs: " + invokeMessage.toString());
            if(assembler!=null){ //如果有assembler
                assembler.getFusionSettingSupervisor().beforeInvokeJSMethod(invokeMessage);
            }else {
                FusionEngine.getSettingEngine().bridgeSetting().beforeInvokeJSMethod(invokeMessage);
            }
        } catch (Throwable e) {
            FusionLog.log("WebViewJavascriptBridge","invoke Waring: beforeInvokeJSMethod *********** "+e.getMessage()+" ******************");
            e.printStackTrace();
        }
    }

    /**
     * The fusion_new_execute_target_method toggle picks how arguments are handled. The new path is
     * used only when the toggle is allowed and its execute_version param is anything other than
     * "version_old"; otherwise the old path is used. Static methods get the class as receiver, and
     * instance methods get the module instance that the web view supplies. Reflection failures go
     * to handleException and leave the response null.
     */
    private Object executeTargetMethod(IWebView webView, Class targetClass, Method targetMethod, InvokeMessage invokeMessage) {
        Class<?>[] paramTypes = targetMethod.getParameterTypes();
        Object response = null;
        String errType = "executeTargetMethod";
        boolean isNewExecuteVersion = false;
        IToggle mToggle = Apollo.getToggle("fusion_new_execute_target_method");
        String executeVersion;
        if (mToggle.allow()){
            executeVersion = mToggle.getExperiment().getParam("execute_version","version_old");
            isNewExecuteVersion =!"version_old".equals(executeVersion);
        }

        Object[] argsData = handleMethodParam(webView,targetMethod, paramTypes, invokeMessage,isNewExecuteVersion);

        boolean isStatic = Modifier.isStatic(targetMethod.getModifiers());
        try {
            if (isStatic) {
                response = targetMethod.invoke(targetClass, argsData);
            } else {
                response = targetMethod.invoke(webView.getExportModuleInstance(targetClass), argsData);
            }
        } catch (IllegalAccessException e) {
            handleException(e, errType, targetMethod.getName(), invokeMessage,isNewExecuteVersion,webView);
        } catch (InvocationTargetException e) {
            handleException(e, errType, targetMethod.getName(), invokeMessage,isNewExecuteVersion,webView);
        } catch (IllegalArgumentException e) {
            handleException(e, errType, targetMethod.getName(), invokeMessage,isNewExecuteVersion,webView);
        } catch (NullPointerException e) {
            handleException(e, errType, targetMethod.getName(), invokeMessage,isNewExecuteVersion,webView);
        }
        return response;
    }

    /**
     * Builds the argument array from the message. On the new path the array is first fitted to the
     * parameter count: extra args are an error unless the method takes none, in which case they
     * are dropped, and missing args are padded with nulls. Each callback-typed parameter then gets
     * a callback object. Any exception is reported and null is returned.
     */
    private Object[] handleMethodParam(IWebView webView,Method targetMethod, Class<?>[] paramTypes, InvokeMessage invokeMessage, boolean isNewExecuteVersion) {
        Object[] argsData=null;
        try {
            argsData = invokeMessage.getArgsForNative();
            String originValue = invokeMessage.invokeFrom();
            int paramLength = paramTypes.length;
            int argsLength = argsData.length;
            // For example, parameters (String, int, CallbackFunction) with args ["a"] become ["a",
            // null, null] here, and the null callback slot then gets a no-op callback in the loop
            // below.
            if (isNewExecuteVersion){
                // 当传过来的argsData多于targetMethod的参数时，抛出异常；方法无参数时丢弃多余参数
                if (argsLength > paramLength) {
                    if (paramLength != 0){
                        consoleErrorLog("WebViewJavascriptBridge -Fusion handleMethodParam, invoke " + targetMethod.getName() + " method, args is more than params that cause the Exception, please check args");
                        throw new IllegalArgumentException("invoke method args number is more than param");
                    } else {
                        argsData = null;
                        consoleErrorLog("WebViewJavascriptBridge -Fusion handleMethodParam, invoke " + targetMethod.getName() + " method doesn't need any param, Redundant args have been automatically removed");
                    }
                }
                // 当传过来的argsData少于targetMethod的参数时，将argsData扩充到参数个数
                if (argsLength < paramLength) {
                    Object[] argsData2 = argsData;
                    argsData = new Object[paramLength];
                    System.arraycopy(argsData2, 0, argsData, 0, argsData2.length);
                    consoleLog("WebViewJavascriptBridge - handleMethodParam, invoke " + targetMethod.getName() + " method, args is less than params, auto resize argLength to paramLength");
                }
            }
            for (int index = 0; index < paramLength; index++) {
                Class paramType = paramTypes[index];
                // Only interface parameter types assignable to CallbackFunction count as
                // callbacks; every other parameter keeps its raw argument.
                if (paramType.isInterface() && CallbackFunction.class.isAssignableFrom(paramType)) {
                    // On the old path the array can be short. When the callback is the last
                    // parameter, one slot holding a no-op callback is appended; for example,
                    // (String, CallbackFunction) with ["a"] gets ["a", no-op].
                    if (index == paramLength - 1 && argsData.length < paramLength) {
                        // argsData数量需要和paramTypes数量保持一致，所以自增argsData
                        Object[] argsData2 = argsData;
                        argsData = new Object[argsData2.length + 1];
                        System.arraycopy(argsData2, 0, argsData, 0, argsData2.length);
                        argsData[index] = new JsCallback() {
                            @Override
                            public void onCallBack(Object... args) {
                            }
                        };
                    } else if (argsData[index] == null) {
                        argsData[index] = new JsCallback() {
                            @Override
                            public void onCallBack(Object... args) {
                            }
                        };
                        consoleLog("WebViewJavascriptBridge - handleMethodParam, method: " + targetMethod.getName() +", CallbackFunction is null, auto create a new CallbackFunction");
                    } else {
                        // The argument is a callback id whose form depends on where the invoke
                        // came from. "ancient" expects an Integer; "previous" pairs the message's
                        // previous call id with the argument's text; any other origin uses the
                        // argument's text as the id.
                        if ("ancient".equals(originValue)) {
                            // An argument that is not an Integer throws ClassCastException here,
                            // and the outer catch reports it.
                            Integer callbackId = (Integer) argsData[index];
                            argsData[index] = new AncientCallbackToJS(this, callbackId, invokeMessage.traceId(), fusionRuntimeInfo);
                            consoleLog("WebViewJavascriptBridge - handleMethodParam, method: " + targetMethod.getName() + ", invoke from: "+originValue +", Converted to AncientCallbackToJS");
                        } else if ("previous".equals(originValue)) {
                            String callbackId = invokeMessage.previousCallId();
                            String callback = String.valueOf(argsData[index]);
                            argsData[index] = new PreviousCallbackToJS(this, callbackId, callback, invokeMessage.traceId(), fusionRuntimeInfo);
                            consoleLog("WebViewJavascriptBridge - handleMethodParam, method: " + targetMethod.getName() + ", invoke from: "+originValue +", Converted to PreviousCallbackToJS");
                        } else {
                            String callbackId = String.valueOf(argsData[index]);
                            argsData[index] = new DefaultCallbackToJS(this, callbackId, invokeMessage.traceId(), fusionRuntimeInfo);
                            consoleLog("WebViewJavascriptBridge - handleMethodParam, method: " + targetMethod.getName() + ", invoke from: "+originValue +", Converted to DefaultCallbackToJS");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Returning null makes the following reflective call fail for any method with
            // parameters, and executeTargetMethod's handlers report that failure as well.
            handleException(e, "handleMethodParam", targetMethod.getName(), invokeMessage,isNewExecuteVersion,webView);
            argsData = null;
        }
        return argsData;
    }

    /**
     * Reports a bad call. It sends a tracking event with the exception, a location tag, the
     * method, args, origin and page url, and prints a console error in the page. It shows an alert
     * when the webview_debug_monitor_enable toggle is allowed or the engine is in debug mode. It
     * then records code 401 and logs the details.
     */
    private void handleException(Exception e, String errType, String targetMethodName, InvokeMessage invokeMessage, boolean newVersion, IWebView webView) {
        Map<String, Object> props = new HashMap<>();
        props.put("error_type", e.getClass().getName());
        props.put("error_message", e.getMessage());
        // Gives text such as "-version: new -at: handleMethodParam -inline:57", where the number
        // is the source line of the top stack frame.
        props.put("error_location", "-version: "+(newVersion ?"new ":"old ")+"-at: " + errType +" -inline:"+(e.getStackTrace() != null ? e.getStackTrace()[0].getLineNumber() : " -1"));
        props.put("bridge_target_method", targetMethodName);
        props.put("bridge_args", invokeMessage.args());
        props.put("bridge_origin", invokeMessage.invokeFrom());
        props.put("accident_scene", (webView!=null && webView.getUrl()!=null)?webView.getUrl():"");

        OmegaSDK.trackEvent("tech_fusion_jsbridge_params_error", props);

        consoleErrorLog("WebViewJavascriptBridge - handleException, wrong args caused the Exception: " + e.getMessage() + ", method: " + targetMethodName +", please check args");

        IToggle debugToggle = Apollo.getToggle("webview_debug_monitor_enable");
        boolean mDebugMode = (debugToggle != null && debugToggle.allow());
        if (mDebugMode || FusionEngine.isDebugMode()) {
            windowAlert(targetMethodName + "参数错误，请比对参数类型及个数");
        }

        fusionRuntimeInfo.recordBridgeException(invokeMessage.traceId(), "401");
        throwInvokeException(e, invokeMessage, webView);
    }

    private void throwInvokeException(Exception e, InvokeMessage invokeMessage, IWebView webView) {
        // Only logs; the exception is not rethrown from here.
        String url = (webView!=null && webView.getUrl()!=null)?webView.getUrl():"";
        String error = "Bridge invoke Detail:\n" + invokeMessage.toString()
                + "\nError occur in :" + url + "\n";
        FusionLog.log("WebViewJavascriptBridge","Invoke ERROR :************ " + error + "*******************");
        FusionLog.log("WebViewJavascriptBridge","ERROR :************ " + e.getMessage() + "*******************");
        e.printStackTrace();

    }

    private void handleInvokeException(InvokeMessage invokeMessage, String type) {
        // Used for lookup failures: sends the code (400 or 403) as the event value and records it
        // against the call's trace id.
        OmegaSDK.trackEvent("tone_p_x_fusion_jsbridge", type);
        fusionRuntimeInfo.recordBridgeException(invokeMessage.traceId(), type);
    }

    private void smartCallJSInternal(IWebView webView, String commond) {
        // evaluateJavascript exists from API 19 (KITKAT); older versions load the javascript: url
        // instead, which gives no result back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // Android 4.4 以上使用 evaluateJavascript
            webView.evaluateJavascript(commond, null);
        } else {
            webView.loadUrl(commond);
        }
    }

    // 在web调试界面中输出console.log()
    private void consoleLog(String msg) {
        // Goes through executeCallJS, so it may be called from any thread.
        final String commond = String.format("javascript:console.log(%s);", toJsString(msg));
        executeCallJS(commond);
    }

    // 在web调试界面中输出console.error()
    private void consoleErrorLog(String msg) {
        final String commond = String.format("javascript:console.error(%s);", toJsString(msg));
        executeCallJS(commond);
    }

    // 若module.methon方法错误，JS端弹出对应错误提示
    private void windowAlert(String msg) {
        final String commond = String.format("javascript:window.alert(%s);", toJsString(msg));
        executeCallJS(commond);
    }

    // 将文本转为JS字符串字面量
    private static String toJsString(String value) {
        // JSONObject.quote adds the surrounding quotes and escapes quotes, backslashes and control
        // characters. U+2028 and U+2029 are legal inside JSON strings but end a string literal in
        // older script engines, so they are escaped as well.
        return JSONObject.quote(value)
                .replace(String.valueOf((char) 0x2028), "\\u2028")
                .replace(String.valueOf((char) 0x2029), "\\u2029");
    }
}
