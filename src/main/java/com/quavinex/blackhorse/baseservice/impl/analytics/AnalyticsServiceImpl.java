/*
 * Implements EventTracker by passing events to OmegaSDK. Once Apollo reports configuration, it
 * also sets up MASSDK, the Omega identity providers and the feedback module. init only stores the
 * context; flush registers the configuration listeners, the Omega toggle service and a track
 * listener that forwards selected events to OmegaEventReporter. The uid and city providers look up
 * LoginService and MapService through ServiceManager each time they are asked, instead of caching
 * values.
 */
package com.quavinex.blackhorse.baseservice.impl.analytics;

import android.app.Application;
import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.CityInfo;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.tracker.EventTracker;
import com.didi.device.info.DeviceIdProvider;
import com.didi.ride.biz.config.GoldenToggleConfig;
import com.didi.ride.util.RideLog;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.afanty.config.LanguageProvider;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.callback.OnCompleteListener;
import com.didichuxing.apollo.sdk.callback.OnStateChangedListener;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.didichuxing.mas.sdk.quality.collect.crash.CrashCallback;
import com.didichuxing.mas.sdk.quality.init.MASSDK;
import com.didichuxing.mas.sdk.quality.report.provider.ChannelProvider;
import com.didichuxing.mas.sdk.quality.report.provider.CityIdProvider;
import com.didichuxing.mas.sdk.quality.report.provider.DidiDeviceIdProvider;
import com.didichuxing.mas.sdk.quality.report.provider.HotpatchVersionProvider;
import com.didichuxing.mas.sdk.quality.report.provider.LocationConfigProvider;
import com.didichuxing.mas.sdk.quality.report.provider.PhoneProvider;
import com.didichuxing.mas.sdk.quality.report.provider.UiCidProvider;
import com.didichuxing.mas.sdk.quality.report.provider.UidProvider;
import com.didichuxing.omega.OmegaToggleServiceImpl;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.analysis.TrackListener;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.feedback.FeedbackActivator;
import com.didichuxing.omega.sdk.feedback.FeedbackConfig;
import com.didichuxing.omega.sdk.init.OmegaConfigurator;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.swarm.launcher.SwarmLauncher;
import com.didichuxing.swarm.launcher.service.HotpatchService;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.weltetor.web.core.ProcessUtils;
import com.weltetor.web.core.WebCoreManager;

import java.util.Map;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

@ServiceInfo
public class AnalyticsServiceImpl implements EventTracker {

    /**
     * Set by init and read by every callback registered in flush. init must therefore run first.
     * initMasSdk and initFeedback cast it to Application, so the context passed to init must be
     * the Application.
     */
    private Context appContext;

    @Override
    public void init(Context context) {
        appContext = context;
    }

    /**
     * The state-change listener stays registered and reruns the three init steps on every Apollo
     * state change. The completion listener runs them once more, after reloading AnalyticsToggles.
     * The toggle service and the track listener are installed straight away, before either
     * listener fires.
     */
    @Override
    public void flush() {
        // 在 apollo sdk 已经出拉取到配置之后开始初始化
        Apollo.addOnStateChangedListener(new OnStateChangedListener() {
            @Override
            public void onStateChanged() {
                initMasSdk();
                initOmegaIdentity();
                initFeedback();
                RideLog.debug("1111", "onStateChanged");
            }
        });
        Apollo.addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete() {
                // Removing itself inside the callback makes this listener fire only once.
                Apollo.removeOnCompleteListener(this);
                AnalyticsToggles.getInstance().reload();

                initMasSdk();
                initOmegaIdentity();
                initFeedback();
                RideLog.debug("1111", "onCacheAlreadyLoaded");
            }
        });

        // omega 的开关
        OmegaConfigurator.setToggleService(appContext, new OmegaToggleServiceImpl());

        initTrackListener();
    }

    private void initTrackListener() {
        // Runs after every Omega event. It forwards the event to OmegaEventReporter only when
        // GoldenToggleConfig is enabled, and that feature is loaded again for each matching event
        // rather than cached here.
        Omega.addTrackListener(new TrackListener() {
            @Override
            public void afterTrackEvent(Event event) {
                // A null event or event id is skipped, which keeps startsWith from being called on
                // null.
                if (event != null && event.getEventId() != null) {
                    String eventId = event.getEventId();
                    // "kop_error" must match exactly; the rest are prefix matches. Some prefixes
                    // have no underscore, so "bike_unlock" and "technology_x" both match, while
                    // "ride" alone does not.
                    if ("kop_error".equals(eventId)
                            || eventId.startsWith("bike_")
                            || eventId.startsWith("ebike_")
                            || eventId.startsWith("ride_")
                            || eventId.startsWith("tech")
                            || eventId.startsWith("bicy")
                            || eventId.startsWith("phpub_")
                            || eventId.startsWith("qj")
                            || eventId.startsWith("pub_d6_")
                    ) {
                        GoldenToggleConfig toggleConfig = ApolloFeatureLoader.loadFeature(GoldenToggleConfig.class);
                        if (toggleConfig.isEnabled()) {
                            OmegaEventReporter.reportEvent(appContext, event);
                        }
                    }
                }
            }
        });
    }


    /**
     * Both providers resolve their service on each call, so they reflect the current login and the
     * currently selected map position. LoginService and MapService must be registered by the time
     * the SDK calls them.
     */
    private void initOmegaIdentity() {
        OmegaSDK.setGetUid(new OmegaConfig.IGetUid() {
            @Override
            public String getDidiPassengerUid() {
                return ServiceManager.getInstance().getService(appContext, LoginService.class).getUid();
            }
        });

        OmegaSDK.setGetCityId(new OmegaConfig.IGetCityId() {
            @Override
            public int getCityId() {
                MapService mapService = ServiceManager.getInstance().getService(appContext, MapService.class);
                return mapService.getSelectedPosition().cityId;
            }
        });
        CityInfo cityInfo = BizServices.getLocation().getCurrentCity();
        // A cityId of -1 is skipped. This global attribute is a one-time snapshot of the current
        // city, while getCityId above is asked again each time.
        if (cityInfo.cityId != -1) {
            OmegaSDK.putGlobalAttr("city_id", cityInfo.cityId);
        }

    }

    /**
     * MASSDK is given the Omega SDK version and launched with the Application before its providers
     * are set. This method runs on each Apollo state change, as well as once on completion.
     */
    private void initMasSdk() {
        MASSDK.setOmegaSDKVersion(OmegaConfig.SDK_VERSION);
        MASSDK.launch((Application) appContext);

        MASSDK.setGetUid(new UidProvider() {
            @Override
            public String getUid() {
                return ServiceManager.getInstance().getService(appContext, LoginService.class).getUid();
            }
        });
        // No method is overridden here or in the location config provider below, so both keep
        // whatever their provider types define.
        MASSDK.setGetPhone(new PhoneProvider() {
        });
        MASSDK.setGetCityId(new CityIdProvider() {
            @Override
            public int getCityId() {
                MapService mapService = ServiceManager.getInstance().getService(appContext, MapService.class);
                return mapService.getSelectedPosition().cityId;
            }
        });
        MASSDK.setGetChannel(new ChannelProvider() {
            @Override
            public String getChannel() {
                return SystemUtil.getChannelId();
            }
        });

        // Reports the same value as the uid provider above.
        MASSDK.setGetUiCid(new UiCidProvider() {
            @Override
            public String getUiCid() {
                LoginService loginService = ServiceManager.getInstance().getService(appContext, LoginService.class);
                return loginService.getUid();
            }
        });
        MASSDK.setGetDidiDeviceId(new DidiDeviceIdProvider() {
            @Override
            public String getDidiDeviceId() {
                return DeviceIdProvider.getDeviceId();
            }
        });

        MASSDK.setGetLocationConfig(new LocationConfigProvider() {
        });

        MASSDK.setGetHotpatchVersion(new HotpatchVersionProvider() {
            @Override
            public long getHotpatchVersion() {
                // Looks up HotpatchService through the OSGi bundle context of the framework. It
                // returns -1 when the context, the service reference or the service is missing.
                BundleContext bundleContext = SwarmLauncher.getInstance().getFramework().getBundleContext();
                if (bundleContext == null) {
                    return -1L;
                }
                ServiceReference serviceReference = bundleContext.getServiceReference(HotpatchService.class);
                if (serviceReference != null) {
                    HotpatchService service = (HotpatchService) bundleContext.getService(serviceReference);
                    if (service != null) {
                        return service.getVersion();
                    }
                }
                return -1L;
            }
        });

        MASSDK.registerCrashCallbacks(new CrashCallback() {
            @Override
            public void onCrash(Map<String, String> map) {
                // The crash data map is passed to WebCoreManager unchanged.
                WebCoreManager.reportNativeCrash(map);
            }
        });
    }

    private void initFeedback() {
        // Runs only in the main process and only after init has stored a context. The business id
        // and language providers return fixed values.
        if (appContext == null || !ProcessUtils.isMainProcess(appContext)) {
            return;
        }

        FeedbackConfig.setGetBusinessId(new FeedbackConfig.IGetBusinessId() {
            @Override
            public String getBusinessId() {
                return "0123456";
            }
        });

        FeedbackConfig.setGetLanguage(new LanguageProvider() {
            @Override
            public String getLanguage() {
                return "zh-CN";
            }
        });

        FeedbackActivator.start((Application) appContext);
    }

    @Override
    public void track(String eventKey, Map<String, Object> param) {
        // Passes the map to OmegaSDK as it is. Adding the uid and app attributes is
        // AnalyticsHelper's job, not this method's.
        OmegaSDK.trackEvent(eventKey, param);
    }
}
