/*
 * Implements the analytics service by wiring the Omega tracking, MAS crash-reporting and feedback
 * SDKs to the app's passport, map and location services. attachContext must run before init,
 * because init and every SDK callback read the stored context. init registers Apollo listeners
 * that run the three SDK setup methods once when the toggle cache loads and again on every toggle
 * change. It also adds an Omega track listener that forwards selected events to BHGoldenUtils when
 * the golden feature allows it. report passes events straight to OmegaSDK.
 */
package com.quavinex.blackhorse.baseservice.impl.analysis;

import android.app.Application;
import android.content.Context;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.location.POIInfo;
import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.analysis.AnalysisService;
import com.didi.ride.biz.apollo.GoldenApollo;
import com.didi.ride.util.LogUtils;
import com.didi.sdk.util.SystemUtil;
import com.didi.support.device.DeviceUtils;
import com.didichuxing.afanty.common.AfantyConfig;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.mas.sdk.quality.collect.crash.CrashCallbacks;
import com.didichuxing.mas.sdk.quality.init.MASSDK;
import com.didichuxing.mas.sdk.quality.report.MASConfig;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.analysis.TrackListener;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.feedback.FeedbackActivator;
import com.didichuxing.omega.sdk.feedback.FeedbackConfig;
import com.didichuxing.omega.sdk.init.OmegaConfigurator;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.swarm.launcher.SwarmLauncher;
import com.didichuxing.swarm.launcher.toolkit.HotPatchService;
import com.didichuxing.toggle.OmegaToggleService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.passport.PassportService;
import com.weltetor.web.sdk.DiminaWebSDK;
import com.weltetor.web.core.ProcessUtils;

import java.util.Map;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

@ServiceProvider(AnalysisService.class)
public class AnalysisServiceImpl implements AnalysisService {

    /**
     * Set by attachContext. The MAS and feedback setup cast it to Application, so it must be the
     * application context.
     */
    private Context mContext;

    @Override
    public void attachContext(Context context) {
        mContext = context;
    }

    @Override
    public void init() {
        // Fires on each toggle change, so the three setup methods run again on every change and
        // not just once per process.
        Apollo.addToggleStateChangeListener(new OnToggleStateChangeListener() {
            @Override
            public void onStateChanged() {
                initMasSdk();
                initOmegaSdk();
                initFeedBack();
                LogUtils.d("1111", "onStateChanged");
            }
        });
        Apollo.addCacheLoadedListener(new OnCacheLoadedListener() {
            @Override
            public void onCacheAlreadyLoaded() {
                // Unregisters itself first, so this branch, including the one-time
                // RequestInfoUpload init, runs only for the first cache-loaded notification.
                Apollo.removeCacheLoadedListener(this);
                RequestInfoUpload.getInstance().init();
                initMasSdk();
                initOmegaSdk();
                initFeedBack();
                LogUtils.d("1111", "onCacheAlreadyLoaded");
            }
        });
        OmegaConfigurator.setToggleService(mContext, new OmegaToggleService());
        addOmegaTrackListener();
    }

    /**
     * Omega 增加打点监听
     */
    private void addOmegaTrackListener() {
        Omega.addTrackListener(new TrackListener() {
            @Override
            public void afterTrackEvent(Event event) {
                // Events without an id are ignored. Any other id is then matched against a fixed
                // allow-list.
                if (event == null || event.getEventId() == null) {
                    return;
                }
                final String eventId = event.getEventId();
                // Plain prefix matching: "ride_start" matches "ride_". "tech" and "qj" have no
                // underscore, so "technote" also passes. From the error name, only the exact id
                // "kop_error" is accepted.
                if ("kop_error".equals(eventId)
                        || eventId.startsWith("bike_")
                        || eventId.startsWith("ebike_")
                        || eventId.startsWith("ride_")
                        || eventId.startsWith("tech")
                        || eventId.startsWith("bicy")
                        || eventId.startsWith("phpub_")
                        || eventId.startsWith("qj")
                        || eventId.startsWith("pub_d6_")) {

                    GoldenApollo goldenApollo = BikeApollo.getFeature(GoldenApollo.class);

                    // The golden feature is checked on each event, so a change to it takes effect
                    // without registering the listener again.
                    if (goldenApollo.allow()) {
                        BHGoldenUtils.sendGolden(mContext, event);
                    }
                }
            }
        });
    }

    /**
     * 初始化Omega Sdk
     */
    private void initOmegaSdk() {
        // Uid and city are supplied as callbacks, so the SDK reads current values from the
        // passport and map services whenever it asks, not values captured here.
        OmegaSDK.setGetUid(new OmegaConfig.IGetUid() {
            @Override
            public String getDidiPassengerUid() {
                PassportService passportService = ServiceManager.getInstance().getService(
                        mContext, PassportService.class);
                return passportService.getUid();
            }
        });
        OmegaSDK.setGetCityId(new OmegaConfig.IGetCityId() {
            @Override
            public int getCityId() {
                MapService mapService = ServiceManager.getInstance().getService(
                        mContext, MapService.class
                );
                return mapService.getSelectedPosition().cityId;
            }
        });
        // Unlike the callbacks above, city_id is a snapshot of the cached POI taken at setup time.
        // A cached cityId of -1 skips setting it.
        POIInfo poiInfo = AmmoxBizService.getLocService().getCachePOIInfo();
        if (poiInfo.cityId != -1) {
            OmegaSDK.putGlobalAttr("city_id", poiInfo.cityId);
        }
    }

    /**
     * 初始化Mas Sdk
     */
    private void initMasSdk() {
        MASSDK.setOmegaSDKVersion(OmegaConfig.SDK_VERSION);
        // The cast throws ClassCastException unless the attached context is an Application.
        MASSDK.launch((Application) mContext);

        MASSDK.setGetUid(new MASConfig.IGetUid() {
            @Override
            public String getUid() {
                PassportService passportService = ServiceManager.getInstance().getService(
                        mContext, PassportService.class);
                return passportService.getUid();
            }
        });

        MASSDK.setGetPhone(new MASConfig.IGetPhone() {
            @Override
            public String getPhone() {
                PassportService passportService = ServiceManager.getInstance().getService(
                        mContext, PassportService.class);
                return passportService.getPhone();
            }
        });

        MASSDK.setGetCityId(new MASConfig.IGetCityId() {
            @Override
            public int getCityId() {
                MapService mapService = ServiceManager.getInstance().getService(
                        mContext, MapService.class);
                return mapService.getSelectedPosition().cityId;
            }
        });

        MASSDK.setGetChannel(new MASConfig.IGetChannel() {
            @Override
            public String getChannel() {
                return SystemUtil.getChannelId();
            }
        });

        // The UI cid is filled with the same passport uid that getUid returns.
        MASSDK.setGetUiCid(new MASConfig.IGetUiCid() {
            @Override
            public String getUiCid() {
                PassportService passportService = ServiceManager.getInstance().getService(
                        mContext, PassportService.class);
                return passportService.getUid();
            }
        });

        MASSDK.setGetDidiDeviceId(new MASConfig.IGetDidiDeviceId() {
            @Override
            public String getDidiDeviceId() {
                return DeviceUtils.getDeviceId();
            }
        });

        // Location upload is switched off unconditionally.
        MASSDK.setGetLocationConfig(new MASConfig.ILocationConfig() {
            @Override
            public boolean isNeedUploadLocation() {
                return false;
            }
        });

        MASSDK.setGetHotpatchVersion(new MASConfig.IGetHotPatchVersion() {
            @Override
            public long getHotPatchVersion() {
                // Walks from framework to bundle context, service reference and service. A null at
                // any of the last three steps yields -1 as the version.
                BundleContext context = SwarmLauncher.getInstance().getFramework().getBundleContext();
                if (context == null) {
                    return -1L;
                }
                ServiceReference<HotPatchService> ref = context.getServiceReference(HotPatchService.class);
                if (ref != null) {
                    HotPatchService service = context.getService(ref);
                    if (service != null) {
                        return service.getVersion();
                    }
                }
                return -1L;
            }
        });

        // Crash details collected by MAS are handed to the web SDK as a map.
        MASSDK.registerCrashCallbacks(new CrashCallbacks() {
            @Override
            public void onCrash(Map<String, String> map) {
                DiminaWebSDK.listenOmegaNativeCrashMap(map);
            }
        });
    }

    /**
     * initFeedBack
     */
    private void initFeedBack() {
        // Skips setup when there is no context or when running outside the main process, so
        // secondary processes never start the feedback activator.
        if (mContext == null || !ProcessUtils.isMainProcess(mContext)) {
            return;
        }
        //set business id
        FeedbackConfig.setGetBusinessId(new FeedbackConfig.IGetBusinessId() {
            @Override
            public String getBusinessId() {
                // The business id and the language are fixed values, not read from configuration.
                return "0123456";
            }
        });
        FeedbackConfig.setGetLanguage(new AfantyConfig.IGetLanguage() {
            @Override
            public String getLanguage() {
                return "zh-CN";
            }
        });
        FeedbackActivator.start((Application) mContext);
    }

    @Override
    public void report(String id) {
        // Both report overloads pass straight to Omega with no extra attributes.
        // AnalysisUtil.report is where the uid, appid and os fields get added.
        OmegaSDK.trackEvent(id);
    }

    @Override
    public void report(String id, Map<String, Object> data) {
        OmegaSDK.trackEvent(id, data);
    }

}
