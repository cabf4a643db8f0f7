/*
 * Process-wide singleton that switches the recording tool on from a Configuration and coordinates
 * one test-case recording at a time. init registers an activity lifecycle callback, optionally
 * exports the bridge module to hybrid web views, and, when HTTP validation is on, downloads a
 * request template in the background. Recording starts through TrOperator; startDetect creates the
 * current TestCase and tells the lifecycle to begin detecting. stopDetect turns that case into a
 * script and request parameters, signs them, and posts them to the build endpoint. Launch-intent
 * extras are kept in a string map that fromAutoTest and isClearOrder read.
 */
package com.didi.tr.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.didi.onehybrid.FusionEngine;
import com.didi.tr.script.EsTreeObserver;
import com.didi.tr.script.TestCase;
import com.didi.tr.script.TrBridgeModule;
import com.didi.tr.validator.ParamValueValidator;
import com.didi.tr.validator.RequestTemplate;
import com.didi.tr.validator.TemplateDownloadResponse;
import com.didi.tr.validator.TemplateFinder;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didiglobal.booster.instrument.ShadowToast;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class TREngine {

    /**
     * Set by the first init that passes the configuration checks and never cleared afterwards.
     */
    private boolean hasInit;
    private Application application;
    private BaseLifecycle lifeCycle;
    private TrOperator operator;
    private Configuration configuration;

    /**
     * Read by ParamsReBuild while signing; throws NullPointerException if init has not stored a
     * configuration.
     */
    String getAppId() {
        return configuration.getAppID();
    }

    /**
     * Filled by the downloadTemplate callback, so it stays null until that request succeeds.
     */
    private RequestTemplate requestTemplate;

    private static TREngine INSTANCE = new TREngine();

    /**
     * Launch extras as strings; an extra that is not a String is stored as null, because
     * getStringExtra returns null for it.
     */
    private Map<String, String> paramsMap = new HashMap<>();

    private TREngine() {
    }

    public synchronized boolean isReady() {
        return hasInit;
    }

    public static TREngine getManager() {
        return INSTANCE;
    }

    public synchronized void init(Configuration configuration, final Application application) {
        TrLog.d("init,configuration = " + configuration);
        // Assigned before validation, so a rejected or null configuration still replaces the
        // previous one. The is… getters then report false.
        this.configuration = configuration;
        // Continues only when enabled and at least one of HTTP validation or behavior detection is
        // on; for example, enabled with both off returns here.
        if (configuration == null || !configuration.isEnabled() || !(configuration.validateHttp() || configuration.isBehaviorDetection())) {
            TrLog.d("TR not init...");
            return;
        }
        this.application = application;
        // A repeated init after success stops here, having updated only configuration and
        // application.
        if (hasInit) {
            return;
        }
        hasInit = true;
        this.operator = new TrOperator();
        // The host must be set before any request is built; downloadTemplate below reads it
        // through TrConfig.
        TrConfig.setHost(configuration.getHost());
        TrLog.d("tr is init...");
        // Only TRLifeCycle hooks views for detection; BaseLifecycle is used when just HTTP
        // validation is wanted.
        if (configuration.isBehaviorDetection()) {
            lifeCycle = new TRLifeCycle();
        } else {
            lifeCycle = new BaseLifecycle();
        }
        application.registerActivityLifecycleCallbacks(lifeCycle);
        if (configuration.isShowFloatWindow()) {
            FusionEngine.export("TrBridgeModule",TrBridgeModule.class);
            // WebView.setWebContentsDebuggingEnabled only exists from API 19 (KITKAT).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        // application was assigned above, so this holds here exactly when validateHttp is on.
        if (isValidateHttp()) {
            downloadTemplate();
        }
    }


    /**
     * operator is null until init succeeds. isRecording reflects TestCase's current case, so a
     * second start is refused while one exists.
     */
    public void startRecord(Context context, String caseName) {
        if (operator == null) {
            ShadowToast.show(Toast.makeText(context, "开始失败，未初始化或不可用", Toast.LENGTH_SHORT));
            return;
        }
        if (isRecording()) {
            ShadowToast.show(Toast.makeText(application, "用例录制中，请先停止录制", Toast.LENGTH_SHORT));
            return;
        }
        operator.startRecord(context, caseName);
    }

    /**
     * Hands straight to stopDetect, which does nothing when no case is current.
     */
    public void stopRecord(Context context){
        if (operator == null) {
            ShadowToast.show(Toast.makeText(context, "未初始化", Toast.LENGTH_SHORT));
            return;
        }
        stopDetect();
    }

    public boolean isBehaviorDetection() {
        return configuration != null && configuration.isBehaviorDetection();
    }

    public boolean showFloatWidow() {
        return configuration != null && configuration.isShowFloatWindow();
    }

    public void updateCase(Context context) {
        if (operator == null) {
            ShadowToast.show(Toast.makeText(context, "更新失败,未初始化", Toast.LENGTH_SHORT));
            return;
        }
        if (isRecording()) {
            ShadowToast.show(Toast.makeText(application, "用例录制中，请先停止录制", Toast.LENGTH_SHORT));
            return;
        }
        operator.updateCase(context);
    }


    /**
     * The case is created and named before the lifecycle starts detecting, so detected behavior
     * has a case to go into. lifeCycle is used without a null check, so this must only run after
     * init.
     */
    synchronized void startDetect(String caseName) {
        TestCase testCase = TestCase.createCase(application);
        testCase.caseName = caseName;

        lifeCycle.startDetect();
    }

    public boolean isValidateHttp() {
        return application != null && configuration != null && configuration.validateHttp();
    }

    /**
     * Acts only when a case is current and init has created a lifecycle; otherwise the call is
     * silently ignored.
     */
    synchronized void stopDetect() {
        TestCase testCase = TestCase.getCurrentCase();
        if (testCase != null && lifeCycle != null) {
            lifeCycle.stopDetect();
            testCase = TestCase.getCurrentCase();
            lifeCycle.stopDetect();
            Gson gson = new Gson();
            String gsonStr = gson.toJson(testCase);
            TrLog.d("tr_log", gsonStr);
            RpcServiceFactory factory = new RpcServiceFactory(application);
            ScriptApi api = factory.newRpcService(ScriptApi.class, TrConfig.getHost());
            Map<String, Object> params = new HashMap<>();
            // The script is built from the case's recorded behaviors, and the behaviors are also
            // sent as JSON next to it.
            String pythonScript = testCase.buildScript();
            TrLog.d("tr_log", pythonScript);

            params.put("case_name", testCase.caseName);
            params.put("behaviors", gson.toJson(testCase.behaviors));
            params.put("phonetype", TestCase.phoneType);
            params.put("resolution", TestCase.resolution);
            params.put("source", TestCase.source);
            params.put("script", pythonScript);
            params.put("bundleid", application.getPackageName());
            params.put("imei", TrUtil.getImei(application));
            params.put("config", gson.toJson(testCase.config));
            try {
                PackageManager manager = application.getPackageManager();
                PackageInfo info = manager.getPackageInfo(application.getPackageName(), 0);
                // If the package lookup fails, version is simply missing and the request is still
                // signed and sent.
                params.put("version", info.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Must run after every field is in the map, because it hashes the map's contents at
            // this point.
            ScriptApi.ParamsReBuild.rebuildParams(params);
            api.buildCase(params, new RpcService.Callback<String>() {
                @Override
                public void onSuccess(String o) {
                    TrLog.d("tr_log", o);
                    ShadowToast.show(Toast.makeText(application, "录入成功", Toast.LENGTH_SHORT));
                    // Only a successful upload releases the case; the failure path leaves it in
                    // place.
                    TestCase.releaseCase();
                }

                @Override
                public void onFailure(IOException e) {
                    ShadowToast.show(Toast.makeText(application, "录入失败", Toast.LENGTH_SHORT));
                    TrLog.d("tr_log", "" + e);
                }
            });
        }
    }


    public boolean isRecording() {
        return TestCase.getCurrentCase() != null;
    }

    public void interruptDetect() {
        stopDetect();
    }

    /**
     * Installs only the accessibility delegate on the given view, without the layout listener that
     * TRLifeCycle.startDetect also adds.
     */
    public void addDetectedView(View view) {
        EsTreeObserver treeObserver=  new EsTreeObserver(view.getContext(), view);
        treeObserver.installAccessibilityDelegate(view);
    }

    private void downloadTemplate() {
        RpcServiceFactory factory = new RpcServiceFactory(application);
        ScriptApi api = factory.newRpcService(ScriptApi.class, TrConfig.getHost());
        Map<String, Object> params = new HashMap<>();
        params.put("bundle_id", application.getPackageName());
        // A fresh random UUID is sent in the imei slot, so it differs on every call.
        params.put("imei", UUID.randomUUID());
        params.put("source", "android");
        params.put("product_id", "es");
        ScriptApi.ParamsReBuild.rebuildParams(params);
        api.templateDownload(params, new RpcService.Callback<TemplateDownloadResponse>() {
            @Override
            public void onSuccess(TemplateDownloadResponse templateDownloadResponse) {
                TrLog.d("----------------template----------------");
                TrLog.d("" + templateDownloadResponse);
                TrLog.d("----------------template----------------");
                // Runs on the main thread, as ScriptApi requests; getRequestTemplate returns null
                // before this.
                requestTemplate = templateDownloadResponse.data;
            }

            @Override
            public void onFailure(IOException e) {
                TrLog.d("----------------template download fail----------------");
                TrLog.d("" + e);
            }
        });
    }

    /**
     * Copies every extra into paramsMap. A later intent overwrites values for the same keys, but
     * keys from earlier intents stay.
     */
    public void parseLaunchParams(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle args = intent.getExtras();
        if (args == null) {
            return;
        }
        Set<String> paramsSet = args.keySet();
        Iterator<String> iterator = paramsSet.iterator();
        while (iterator.hasNext()) {
            String paramsKey = iterator.next();
            String paramsValue = intent.getStringExtra(paramsKey);
            paramsMap.put(paramsKey, paramsValue);
        }
        TrLog.d("params is : " + paramsMap);
    }

    public boolean fromAutoTest() {
        // Calling equals on the literal means a missing launch_source simply gives false.
        return "appium_test_bian_que".equals(paramsMap.get("launch_source"));
    }

    public boolean isClearOrder() {
        return "true".equals(paramsMap.get("clear_order"));
    }

    /**
     * Like the getters below, this throws NullPointerException until init has stored the needed
     * field.
     */
    public Context getContext() {
        return application.getApplicationContext();
    }

    public RequestTemplate getRequestTemplate() {
        return requestTemplate;
    }

    public ParamValueValidator getValueValidator() {
        return configuration.getValueValidator();
    }

    public int getProductId() {
        return configuration.getProductId();
    }
    public String getPackage(){
        return configuration.getR();
    }

    public TemplateFinder getTemplateFinder() {
        return configuration.getArbiter();
    }
}
