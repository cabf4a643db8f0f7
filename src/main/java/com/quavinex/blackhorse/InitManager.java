/*
 * Sets up the app's SDKs, services and callbacks at startup through a singleton with two entry
 * points. init(Application) runs the startup task executors, the security info delegate, the
 * optional webkit, security, bike, ad and ride-service setup. initApp(Application) wires context
 * holders, login and logout broadcasts, push, networking, log upload, module services, the script
 * engine, CMS, payment, Bluetooth, routing and WebX, and is guarded by a flag that is set only
 * once every step has succeeded. Both entry points rebuild the business context first. On failure
 * they report a "bicy_p_init_task" event with the stack trace and rethrow. Many steps only
 * register providers or listeners that the libraries call later, such as the SSL providers and the
 * Bluetooth token provider.
 */
package com.quavinex.blackhorse;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.toast.compat.util.ToastHelper2;
import com.didi.bike.BikeInitializer;
import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.Provider;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.EnvConfig;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.cms.CmsListener;
import com.didi.bike.cms.CmsSdk;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.env.EnvironmentService;
import com.didi.bike.utils.DeviceInfoUtils;
import com.didi.bike.utils.TrustManagerUtils;
import com.didi.dynamic.manager.DownloadManager;
import com.didi.foundation.app.AppContextHolder;
import com.didi.hummer.Hummer;
import com.didi.hummer.HummerConfig;
import com.didi.onecar.base.ActivityStack;
import com.didi.openble.api.OpenBle;
import com.didi.openble.api.callback.DeviceListener;
import com.didi.openble.api.callback.ErrorCallback;
import com.didi.openble.api.callback.ResultListener;
import com.didi.openble.api.model.CommandError;
import com.didi.openble.api.model.RequestOptions;
import com.didi.openble.common.callback.LogListener;
import com.didi.pay.context.CashierRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.openble.OpenBleAuth;
import com.didi.ride.biz.data.openble.RideGetPlatformAuthTokenReq;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.dimina.DiminaService;
import com.didi.ride.openh5.OpenH5Utils;
import com.didi.ride.util.RideLog;
import com.didi.sdk.app.AppLifecycleManager;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.helper.SdkContext;
import com.didi.sdk.logging.file.catchlog.AppInfo2;
import com.didi.sdk.logging.file.catchlog.UploadManager;
import com.didi.sdk.onehotpatch.commonstatic.PatchManager;
import com.didi.sdk.onehotpatch.downloader.HotPatchDownloadListener;
import com.didi.sdk.util.FastClickUtils;
import com.didi.sdk.util.SPUtils;
import com.didi.sdk.util.SystemUtil;
import com.didi.security.wireless.adapter.SecurityInfoProvider;
import com.didi.security.wireless.adapter.WirelessSecurityManager;
import com.didi.webx.api.ICommonParams;
import com.didi.webx.api.WebxNaSDK;
import com.didi.webx.api.Xenv;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloToggle;
import com.didichuxing.apollo.sdk.listener.ApolloStateListener;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.quavinex.blackhorse.baseservice.message.AppInitializer;
import com.quavinex.blackhorse.baseservice.impl.payment.PaySdkInitializer;
import com.quavinex.blackhorse.baseservice.impl.analytics.EventTracker;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.model.PositionInfo;
import com.quavinex.blackhorse.baseservice.notification.NotificationHelper;
import com.quavinex.blackhorse.baseservice.bridge.ExtendedJsBridge;
import com.quavinex.blackhorse.baseservice.webview.WebViewModel;
import com.quavinex.blackhorse.biz.task2.AppInitTask;
import com.quavinex.blackhorse.biz.tasks.LaunchUpTask;
import com.quavinex.blackhorse.biz.tasks.TaskExecutor;
import com.quavinex.blackhorse.biz.task2.InitTaskExecutor;
import com.quavinex.blackhorse.dimina.D6WebkitFeature;
import com.quavinex.blackhorse.ui.beatles.BeatlesInitializer;
import com.quavinex.blackhorse.ui.home.AdSdkInitializer;
import com.quavinex.blackhorse.ui.home.PangolinFeature;
import com.quavinex.blackhorse.ui.router.RouterRegistry;
import com.quavinex.blackhorse.ui.webview.PaymentProxyWebActivity;
import com.quavinex.blackhorse.utils.log.Logger;
import com.weltetor.d6.core.D6Manager;

import didihttp.StatisticalCallback;
import didihttp.StatisticalContext;
import didihttp.internal.tls.OkHostnameVerifier;
import didihttpdns.HttpDnsManager;
import didihttpdns.model.HttpDnsConfig;
import didinet.ApolloAdapter;
import didinet.NetConfig;
import didinet.NetEventTracker;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class InitManager {

    /**
     * Set to true only as the last statement of initApp's try block. If any step throws, it stays
     * false and a later initApp call reruns every step from the start, including the receiver
     * registrations.
     */
    private boolean initialized = false;

    /**
     * Registered in initApp for both "action_logout" and "action_token_expire". On either action
     * it looks up the ExtendedJsBridge service and calls notifyReady.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ExtendedJsBridge bridge = ServiceManager.getInstance().getService(context, ExtendedJsBridge.class);
            bridge.notifyReady();
        }
    };
    /**
     * Registered in initApp for "action_login". Each login broadcast reruns initPush with the
     * receiving context, so the push config is sent to the bridge again.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initPush(context);
        }
    };

    /**
     * Private so that InstanceHolder holds the only instance.
     */
    private InitManager() {
    }

    /**
     * Holder idiom: the JVM initializes InstanceHolder on the first call, and class initialization
     * creates the single instance exactly once, even when several threads call this at the same
     * time.
     */
    public static InitManager getInstance() {
        return InitManager.InstanceHolder.instance;
    }

    /**
     * Steps run in a fixed order: business context, AppInitTask tasks, LaunchUpTask tasks,
     * WsgSecInfoDelegate, then the feature setups. initD6Webkit, initSecurity and initRideService
     * catch their own exceptions, so failures there never reach the catch below. Failures in the
     * other steps abort the remaining steps. This method has no guard flag, so each call repeats
     * every step.
     */
    public void init(Application str) {
        try {
            initBusinessContext(str);
            InitTaskExecutor executor = new InitTaskExecutor();
            executor.runTasks(str, AppInitTask.class);
            new TaskExecutor().execute(str, LaunchUpTask.class);
            WsgSecInfoDelegate.init(str);

            initD6Webkit(str);
            initSecurity(str);

            BikeInitializer.init(str);

            initPangolin(str);
            initRideService(str);
        } catch (Exception e) {
            // The failure is logged and reported with the full stack trace before being rethrown,
            // so the caller still sees it.
            Logger.d("InitManager",e.toString());
            com.quavinex.blackhorse.biz.analysis.Analytics
                    .newEvent("bicy_p_init_task")
                    .addParam("error",Log.getStackTraceString(e))
                    .report(str);
            // Precise rethrow: the try block throws no checked exceptions, so the compiler allows
            // this without a throws clause, and only runtime exceptions arrive here.
            throw e;
        }
    }

    /**
     * 初始化WebX
     */
    private void initWebx(final Application application) {
        // Called last in initApp. The same entrance URI is passed as both lists, and the init
        // callback records a page exposure for that URI and returns null.
        final WebxNaSDK sdk = WebxNaSDK.INSTANCE;
        sdk.init(application, Xenv.BIKE, Arrays.asList("blackhorse://bicycle/entrance"), Arrays.asList("blackhorse://bicycle/entrance"), result -> {
            WebxNaSDK.INSTANCE.dataLink().pageExposure("blackhorse://bicycle/entrance");
            return null;
        });

        // Each getter reads the login token, last location or current city at the moment WebX
        // asks, not at init time. A later login or location change is therefore picked up.
        sdk.setCommonParams(new ICommonParams() {
            @Override
            public String getLoginToken() {
                return BizServices.getShare().getLoginToken();
            }

            @Override
            public double getLongitude() {
                return BizServices.getLocation().getLastLocation().longitude;
            }

            @Override
            public double getLatitude() {
                return BizServices.getLocation().getLastLocation().latitude;
            }

            @Override
            public int getCityId() {
                return BizServices.getLocation().getCurrentCity().cityId;
            }
        });
    }

    /**
     * The feature flag decides whether D6Manager is initialized. The flag value is written to
     * SPUtils under "d6_webkit_enable" whether it is true or false. If loading the feature throws,
     * the exception is ignored, so neither the init nor the write happens.
     */
    private void initD6Webkit(Application str) {
        try {
            boolean enable = ApolloFeatureLoader.loadFeature(D6WebkitFeature.class).isEnabled();
            if (enable) {
                D6Manager.init(str, "YOUR_APP_ID", "YOUR_APP_KEY");
            }
            SPUtils.put(str,"d6_webkit_enable",enable);
            RideLog.info("initD6Webkit:" + enable);
        } catch (Exception e) {
        }
    }

    /**
     * Runs first in both init and initApp, so using both entry points builds and sets a new
     * BusinessContext twice. The context is created from the application alone, with the other
     * three arguments null.
     */
    private void initBusinessContext(Application application) {
        ActivityStack.init(application);
        BusinessContext businessContext = new BusinessContext();
        businessContext.initContext(application, null, null, null);
        ActivityStack.setBusinessContext(businessContext);

    }

    /**
     * Returns at once after a full successful run. Launch timing starts before the context holders
     * are set up and ends after initRouter, so it covers everything in between but not the H5
     * opener or WebX setup.
     */
    public void initApp(Application context) {
        if (initialized) {
            System.err.println("initAppWithOutPermission return");
            return;
        }
        // The application context is used for most service lookups and for LocalBroadcastManager.
        // The Application itself is passed to steps that take an Application.
        Context appContext = context.getApplicationContext();
        try {
            initBusinessContext(context);
            EventTracker.getInstance().startTiming("app_launch_time");

            // The static context holders are initialized before any service lookup or SDK init in
            // this method.
            SystemUtil.init(appContext);
            SdkContext.init(appContext);
            AppContextHolder.init(appContext);

            AppLifecycleManager.init(context);
            // Opens the login screen as part of startup, before hot patching and the remaining
            // setup run.
            ServiceManager.getInstance().getService(context, LoginService.class).startLoginActivity(context);

            initHotPatch(context);
            initDebugPlugin(appContext, context);

            AppInfo2.setApplication(context);

            // Receivers are registered on LocalBroadcastManager, so only in-process broadcasts
            // sent through the same manager reach them.
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_logout");
            filter.addAction("action_token_expire");
            LocalBroadcastManager.getInstance(appContext).registerReceiver(logoutReceiver, filter);
            LocalBroadcastManager.getInstance(appContext).registerReceiver(
                    loginReceiver, new IntentFilter("action_login"));

            // NotificationHelper is handed an explicit intent that targets
            // NotificationIntentService.
            ServiceManager.getInstance().getService(appContext, NotificationHelper.class).handleIntent(
                    new Intent(appContext, NotificationIntentService.class));

            // Push is configured here once, and again by loginReceiver after each login.
            initPush(appContext);
            initNetwork(appContext);
            initLogCollector(appContext);
            // initAmmox installs the SSL providers on the HTTP service and schedules the HttpDNS
            // setup. It runs after the network and log collector setup.
            initAmmox(context);

            //魔灯引擎
            initHummer(context);
            initCms(context);
            initPayment(context);
            initBluetooth(context);
            initBeatles(context);
            initRouter();

            EventTracker.getInstance().endTiming("app_launch_time");
            OpenH5Utils.setOpenH5Helper(new H5Opener());
            initWebx(context);
            // Reached only when every preceding step returned normally.
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("InitManager",e.toString());
            com.quavinex.blackhorse.biz.analysis.Analytics
                    .newEvent("bicy_p_init_task")
                    .addParam("error",Log.getStackTraceString(e))
                    .report(appContext);
            throw e;
        }
    }

    /**
     * Initializes OpenBle, then installs three hooks: a log listener, an auth token provider and a
     * command listener for analytics.
     */
    private void initBluetooth(Context appContext) {
        OpenBle.getInstance().init(appContext);
        OpenBle.getInstance().setLogListener(new LogListener() {
            @Override
            public void onLog(int level, String msg) {
                // Only log levels above 2 are forwarded to the log service under the tag
                // "bluetooth"; lower levels are dropped.
                if (level > 2) {
                    TechServices.getLogService().info("bluetooth",msg);
                }
            }
        });
        // Supplies tokens asynchronously. With no current order it fails at once with code -1.
        // Otherwise it sends the order id and bike id through Kop. A successful response passes
        // its accessToken through error.onMessage, and a failed one passes its code and message
        // through error.onFailure. The ErrorCallback parameter carries both outcomes.
        OpenBle.getInstance().setAuthTokenProvider(new ResultListener() {
            @Override
            public void onDeviceResult(final RequestOptions options, ErrorCallback error) {
                HTOrder htOrder = RideOrderManager.getInstance().getCurrentHtOrder();
                if (htOrder == null) {
                    error.onFailure(-1, "订单为空");
                    return;
                }
                RideGetPlatformAuthTokenReq req = new RideGetPlatformAuthTokenReq();
                req.orderId = htOrder.getOrderIdString();
                req.vehicleId = htOrder.bikeId;
                BizServices.getKop().request(req, new KopCallback<OpenBleAuth>() {
                    @Override
                    public void onSuccess(OpenBleAuth response) {
                        error.onMessage(response.accessToken);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        error.onFailure(code, msg);
                    }
                });
            }
        });
        OpenBle.getInstance().setCommandListener(new DeviceListener() {
            @Override
            public void onSendCmd(RequestOptions options) {
                // command_type falls back to -1 when the options carry no command, so the event is
                // still reported.
                RideTrace.createEvent("ride_openbluetooth_start").addParam("command_type",
                        options.command != null ? options.command.getType() : -1
                ).report();
            }

            @Override
            public void onSendCmdSuccess(RequestOptions options) {
                // result 0 marks a completed command here, and 1 marks a failed command
                // in onCommandFailed. Both share one event name.
                RideTrace.createEvent("ride_openbluetooth_command_result").addParam("command_type",
                        options.command != null ? options.command.getType() : -1
                ).addParam("result", 0).report();
            }

            @Override
            public void onCommandFailed(RequestOptions options, CommandError error) {
                // The failure event adds the error's full string as well as its code and message
                // as separate parameters.
                RideTrace.createEvent("ride_openbluetooth_command_result").addParam("command_type",
                        options.command != null ? options.command.getType() : -1
                ).addParam("result", 1).addParam("msg", error.toString()).addParam("error_code", error.code).addParam("error_msg", error.msg).report();
            }
        });
    }

    /**
     * The ride service is looked up from AmmoxServiceManager. Any exception, including one from a
     * missing service, is printed and swallowed, so init carries on.
     */
    private void initRideService(Application context) {
        try {
            // 初始化滴米
            DiminaService diminaService = AmmoxServiceManager.getInstance().getService(DiminaService.class);
            diminaService.initDimina(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBeatles(Application context) {
        BeatlesInitializer.initialize(context);
    }

    private void initRouter() {
        RouterRegistry.register();
    }

    /**
     * After the pay SDK is initialized, every cashier intent is rewritten to open
     * PaymentProxyWebActivity. The "url" extra is wrapped in a WebViewModel, stored under
     * "key_data_model" in a Bundle, and attached as "key_bundle_extra". The same Intent object is
     * changed and returned, so its original extras, including "url", stay in place. A null intent
     * returns null, and the type argument is not read.
     */
    private void initPayment(Context appContext) {
        PaySdkInitializer.initPaySdk(appContext);
        CashierRouter.setInterceptor(new CashierRouter.IntentInterceptor() {
            @Override
            public Intent intercept(Intent intent, int type) {
                if (intent == null) {
                    return null;
                }

                String url = intent.getStringExtra("url");
                WebViewModel model = new WebViewModel();
                model.url = url;
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_data_model", model);

                intent.setClass(appContext, PaymentProxyWebActivity.class);
                intent.setPackage(DeviceInfoUtils.getSafeCarrier(appContext));
                intent.putExtra("key_bundle_extra", bundle);
                return intent;
            }
        });
    }

    /**
     * The module URL host is set statically before the DownloadManager instance is fetched. With
     * no MapService, an empty PositionInfo supplies the source type and coordinates, and with no
     * LoginService the phone is "". The listener is added before checkModuleAndDownload starts.
     */
    private void initHotPatch(Application appContext) {
        DownloadManager.setModuleUrlHost(PatchManager.getHost(appContext));
        DownloadManager downloadManager = DownloadManager.getInstance(appContext);
        MapService mapService = ServiceManager.getInstance().getService(appContext, MapService.class);
        PositionInfo position = new PositionInfo();
        if (mapService != null) {
            position = mapService.getCameraPosition();
        }

        LoginService loginService = ServiceManager.getInstance().getService(appContext, LoginService.class);
        String phone = loginService == null ? "" : loginService.getPhone();
        downloadManager.shaPhone(true);
        downloadManager.setExtraParameter(PatchManager.getAppKey(appContext),
                phone, position.sourceType, position.longitude, position.latitude, "");
        downloadManager.addDownloadListener(1, new HotPatchDownloadListener(appContext));
        downloadManager.checkModuleAndDownload();
    }

    /**
     * The provider fetches phone, uid and ticket from LoginService on every call, so the values
     * follow the current login. The onInit code is ignored. Exceptions from init are printed and
     * swallowed.
     */
    private void initSecurity(final Context context) {
        try {
            WirelessSecurityManager.init(context, new SecurityInfoProvider() {
                @Override
                public void onInit(int code) {

                }

                @Override
                public String getPhone() {
                    LoginService loginService = ServiceManager.getInstance().getService(context, LoginService.class);
                    return loginService.getPhone();
                }

                @Override
                public String getUid() {
                    LoginService loginService = ServiceManager.getInstance().getService(context, LoginService.class);
                    return loginService.getUid();
                }

                @Override
                public String getTicket() {
                    LoginService loginService = ServiceManager.getInstance().getService(context, LoginService.class);
                    return loginService.getTicket();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a config map whose pushUrl depends on whether EnvironmentService reports "ebike"
     * enabled. A missing service counts as not enabled. The port and role are fixed. The bridge is
     * invoked only when pushUrl is non-empty.
     */
    private void initPush(Context context) {
        ExtendedJsBridge bridge = ServiceManager.getInstance().getService(context, ExtendedJsBridge.class);
        HashMap<String, Object> pushConfig = new HashMap<>();

        EnvironmentService environmentService = ServiceManager.getInstance().getService(context, EnvironmentService.class);
        if (environmentService != null && environmentService.isEnabled("ebike")) {
            pushConfig.put("pushUrl", "10.96.84.78");
        } else {
            pushConfig.put("pushUrl", "notify-svc.example");

        }
        pushConfig.put("pushPort", 25641);
        pushConfig.put("role", 1);
        if (!TextUtils.isEmpty((CharSequence) pushConfig.get("pushUrl"))) {
            bridge.invoke(pushConfig);
        }
    }

    /**
     * The ad SDK is initialized only when the feature is enabled and privacy has been agreed. The
     * debug log records both values either way.
     */
    private void initPangolin(Application appContext) {
        boolean isPrivacyAgree = BizServices.getShare().isPrivacyAgreed();
        if (PangolinFeature.getInstance().isEnabled() && isPrivacyAgree) {
            AdSdkInitializer.init(appContext);
        }
        RideLog.debug("TTMediationSDK_SDK_Init",
                "initPangolin:"+PangolinFeature.getInstance().isEnabled()+"appOpenPrivacyAgreed："+isPrivacyAgree);
    }

    /**
     * Does nothing when the flag check fails or when no AppInitializer service is registered.
     * Otherwise the initializer is set up with the Application and given R.id.debug_frame.
     */
    private void initDebugPlugin(Context appContext, Application application) {
        if (!DeviceInfoUtils.isEnabledByFlag(appContext)) {
            return;
        }

        AppInitializer initializer = ServiceManager.getInstance().getService(appContext, AppInitializer.class);
        if (initializer == null) {
            return;
        }

        initializer.init(application);
        initializer.setTheme(R.id.debug_frame);
    }

    /**
     * Installs the toggle adapter, the event tracker and a statistics callback on the shared
     * NetConfig, then asks RpcServiceFactory for the "http" client. The returned client is not
     * kept.
     */
    private void initNetwork(Context context) {
        NetConfig netConfig = NetConfig.getInstance();
        netConfig.setApolloAdapter(new ApolloExperimentProvider());
        netConfig.setEventTracker(new OmegaEventTracker());
        netConfig.addStatisticalCallback(new StatisticalCallback() {
            @Override
            public void onStatistical(StatisticalContext context) {
                // Each network statistics record gets the request URL attached as extra data,
                // under the key "url".
                Map params = new HashMap<>();
                params.put("url", context.request().url().toString());
                context.setExtraData(params);
            }
        });
        new RpcServiceFactory(context).getRpcClient("http");
    }

    /**
     * Adapts Apollo toggles to the network layer's ApolloAdapter. A null toggle becomes
     * Toggle.EMPTY and a null experiment becomes Experiment.EMPTY, so neither method here returns
     * null.
     */
    private static class ApolloExperimentProvider implements ApolloAdapter {

        ApolloExperimentProvider() {
        }

        @Override
        public ApolloAdapter.Toggle getToggle(String key) {
            ApolloToggle experiment = Apollo.getToggle(key);
            if (experiment == null) {
                return ApolloAdapter.Toggle.EMPTY;
            }
            return new ApolloExperimentResult(experiment);
        }

        /**
         * Wraps a non-null toggle, and isEnabled reads straight from it.
         */
        static class ApolloExperimentResult implements ApolloAdapter.Toggle {
            private ApolloToggle apolloToggle;

            ApolloExperimentResult(ApolloToggle apolloToggle) {
                this.apolloToggle = apolloToggle;
            }

            @Override
            public boolean isEnabled() {
                return apolloToggle.isEnabled();
            }

            @Override
            public ApolloAdapter.Experiment getExperiment() {
                ApolloExperiment paramConfig = apolloToggle.getExperiment();
                if (paramConfig == null) {
                    return ApolloAdapter.Experiment.EMPTY;
                }
                return new ApolloParamValue(paramConfig);
            }
        }

        /**
         * getParam delegates unchanged, so the caller's defaultValue is returned whenever the
         * experiment's own lookup returns it.
         */
        static class ApolloParamValue implements ApolloAdapter.Experiment {
            private ApolloExperiment apolloConfig;

            ApolloParamValue(ApolloExperiment apolloConfig) {
                this.apolloConfig = apolloConfig;
            }

            @Override
            public <T> T getParam(String paramName, T defaultValue) {
                return apolloConfig.getParam(paramName, defaultValue);
            }
        }
    }

    /**
     * Forwards network events to OmegaSDK.trackEvent with the id, key and map unchanged.
     */
    private static class OmegaEventTracker implements NetEventTracker {

        OmegaEventTracker() {
        }

        @Override
        public void trackEvent(String eventId, String paramKey, Map eventMap) {
            OmegaSDK.trackEvent(eventId, paramKey, eventMap);
        }
    }

    /**
     * Sets a PushHandler as the callback on the same ExtendedJsBridge service that initPush
     * invokes, then registers the upload receiver.
     */
    private void initLogCollector(Context context) {
        ExtendedJsBridge bridge = ServiceManager.getInstance().getService(context, ExtendedJsBridge.class);
        bridge.setCallback(new PushHandler(context));
        UploadManager.instance.registerReceiver();
    }

    /**
     * The application is handed to AmmoxServiceManager first. Ride components are scanned only in
     * debug mode. The track app id and SSL providers are lambdas that run when the libraries ask,
     * so each request for a verifier or socket factory builds a new one.
     */
    private void initAmmox(final Application appContext) {
        AmmoxServiceManager.getInstance().setApplication(appContext);
        // 动态加载骑行组件
        if (FastClickUtils.isDebugMode(appContext)) {
            AmmoxServiceManager.getInstance().scanServices("com.didi.bike.ammox.ridecomps");
        }

        // 初始化Kop
        BizServices.getKop().init(appContext);
        com.didi.bike.kop.HttpManager.getInstance().init(appContext);
        TechServices.getTrackService().setAppIdProvider(new Provider<String>() {
            @Override
            public String get() {
                return BizServices.getShare().getTrackAppId();
            }
        });
        TechServices.getHttpService().setSslProviders(new Provider<HostnameVerifier>() {
            @Override
            public HostnameVerifier get() {
                return createHostnameVerifier();
            }
        }, new Provider<SSLSocketFactory>() {
            @Override
            public SSLSocketFactory get() {
                return createSocketFactory(appContext);
            }
        });

        // The listener removes itself on its first state change, so this registration initializes
        // HttpDNS at most once, with the "hm_app_httpdns" toggle name and four gateway hosts.
        Apollo.addListener(new ApolloStateListener() {
            @Override
            public void onStateChanged() {
                Apollo.removeListener(this);
                HttpDnsConfig config = new HttpDnsConfig();
                config.toggleName = "hm_app_httpdns";
                config.hosts = Arrays.asList("gateway-one.example", "gateway-two.example", "gateway-three.example","gateway-four.example");
                config.serverUrl = "https://resolver.example/d?";
                HttpDnsManager.getInstance().init(appContext, config,null);
            }
        });
    }

    /**
     * Routes the engine's JS logs, events and exceptions to the static helpers below, all under
     * the tag "bh_hummer".
     */
    private void initHummer(Application application) {
        Hummer.init(application,
                 new HummerConfig.Builder().setJsLogger((level, message) -> logDebug("bh_hummer", level, message))
                        .setEventTracer((eventName, params) -> logHummerEvent("bh_hummer", eventName, params))
                        .setExceptionCallback(error -> logHummerError("bh_hummer", application, error))
                        .build());
    }

    /**
     * 记录DEBUG级别日志
     */
    private static void logDebug(final String tag, final int level, final String logMsg) {
        // The level argument is ignored; every JS log line is written at debug level.
        Log.d(tag, logMsg);
    }

    /**
     * 打印魔灯引擎的埋点事件
     */
    private static void logHummerEvent(final String tag, final String eventName, final Map params) {
        Log.i(tag, "[HMTracer] event: " + eventName + ", params: " + params);
    }

    /**
     * Every error is logged. A toast with the error text is shown only in debug mode.
     */
    private static void logHummerError(final String tag, Application application, final Exception error) {
        Log.e(tag, "HummerException", error);
        if (FastClickUtils.isDebugMode(application)) {
            ToastHelper2.show(Toast.makeText(application, error.toString(), Toast.LENGTH_SHORT));
        }
    }

    /**
     * All CMS environment, host, credentials, channel and version values come from the
     * EnvironmentService config named "ofo". The app name is fixed, the listener is empty and the
     * SDK is enabled.
     */
    private void initCms(Application application) {
        EnvConfig envConfig = ServiceManager.getInstance().getService(null,
                EnvironmentService.class)
                .getEnv("ofo");
        CmsSdk.init(new CmsSdk.Builder(application)
                .setEnv(envConfig.getCmsEnv())
                .setServerInfo(envConfig.getCmsHost(), envConfig.getCmsAppId(), envConfig.getCmsAppKey(), envConfig.getCmsAppSecret())
                .setAppName("bh_app")
                .setChannel(envConfig.getCmsChannel())
                .setVersion(envConfig.getCmsVersion())
                .setListener(new CmsListener() {

                }).setEnabled(true));
    }

    /**
     * Builds a TLS context with no key managers, the single trust manager below and a new
     * SecureRandom. On NoSuchAlgorithmException or KeyManagementException the trace is printed and
     * null is returned.
     */
    private SSLSocketFactory createSocketFactory(Context appContext) {
        TrustManager trustManager = createTrustManager(appContext);
        SSLSocketFactory socketFactory = null;

        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            socketFactory = context.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return socketFactory;
    }

    /**
     * Server checks are decided by the default trust manager from TrustManagerUtils in both
     * branches. When the "hm_ssl_certificate_verify" experiment is on, the outcome is also
     * reported as "kop_ssl_cert" with result 1 or 0. The finally block sends the report on both
     * paths, and a CertificateException is still rethrown, so a rejected chain fails the same way
     * whether or not the experiment is on.
     */
    private TrustManager createTrustManager(Context appContext) {
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // 实验开关开启时上报证书校验结果
                if (BizServices.getExperiment().isEnabled("hm_ssl_certificate_verify")) {
                    Map<String, Object> params = new HashMap<>();
                    try {
                        // do checks of certificate
                        TrustManagerUtils.getDefaultTrustManager().checkServerTrusted(chain, authType);
                        params.put("result", 1);
                        RideLog.debug("checkServerTrusted: ok");
                    } catch (CertificateException e) {
                        params.put("result", 0);
                        RideLog.debug("checkServerTrusted: failed!!! msg===" + e.getMessage());
                        throw e;
                    } finally {
                        BizServices.getAnalytics().trackEvent("kop_ssl_cert", params);
                    }
                } else {
                    TrustManagerUtils.getDefaultTrustManager().checkServerTrusted(chain, authType);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
    }

    /**
     * OkHostnameVerifier decides in both branches. With the experiment on, the result is also
     * reported as "kop_ssl_host". For example, a matching host makes verify return true, reports
     * result 1 and returns true, while a mismatch reports 0 and returns false.
     */
    private HostnameVerifier createHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // 实验开关开启时上报域名校验结果
                if (BizServices.getExperiment().isEnabled("hm_ssl_certificate_verify")) {
                    boolean result = OkHostnameVerifier.INSTANCE.verify(hostname, session);
                    Map<String, Object> params = new HashMap<>();
                    params.put("result", result ? 1 : 0);
                    BizServices.getAnalytics().trackEvent("kop_ssl_host", params);
                    return result;
                }
                return OkHostnameVerifier.INSTANCE.verify(hostname, session);
            }
        };
    }

    /**
     * Loaded only when getInstance first reads it, which creates the instance lazily.
     */
    private static class InstanceHolder {
        private static InitManager instance = new InitManager();
    }
}
