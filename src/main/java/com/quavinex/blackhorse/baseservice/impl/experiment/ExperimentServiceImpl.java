/*
 * Exposes remote experiment toggles through the Apollo SDK. attachContext must run before init,
 * which sets the backend host, supplies user and location details from the passport and map
 * services, and routes SDK logs to LogHelper before starting the SDK; update asks it to check
 * again. Each getter looks up a toggle by experiment key and reads a typed parameter only when the
 * toggle allows it, and otherwise returns a fixed fallback. Registered observers are notified from
 * the toggle-change listener each time the SDK reports a change.
 */
package com.quavinex.blackhorse.baseservice.impl.experiment;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.experiment.ExperimentService;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.DataProvider;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.apollo.sdk.IUserInfoDelegate;
import com.didichuxing.apollo.sdk.log.ApolloErrorLog;
import com.didichuxing.apollo.sdk.log.ApolloLog;
import com.didichuxing.apollo.sdk.log.ILogDelegate;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.omega.sdk.init.OmegaConfigurator;
import com.didichuxing.toggle.OmegaToggleService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.passport.PassportService;
import com.quavinex.blackhorse.data.http.BackendHost;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.util.Map;
import java.util.Set;
import java.util.Vector;

@ServiceProvider(ExperimentService.class)
public class ExperimentServiceImpl implements ExperimentService {
    private static final String TAG = "Apollo";
    private Context mContext;

    /**
     * Passed both to the DataProvider and to setNamespace in init, so changing it here changes
     * both.
     */
    private static final String NAMESPACE = "hm_passenger_native";

    @Override
    public void attachContext(Context context) {
        mContext = context;
    }

    @Override
    public boolean hasExperiment(String expKey) {
        // A missing toggle and a disallowed toggle both yield false, so a caller cannot tell them
        // apart.
        IToggle toggle = Apollo.getToggle(expKey);
        if (toggle == null) {
            return false;
        } else {
            return toggle.allow();
        }
    }

    @Override
    public boolean getBoolean(String expKey, String key) {
        IToggle toggle = Apollo.getToggle(expKey);
        if (toggle == null) {
            return false;
        } else {
            if (toggle.allow()) {
                // false is also passed as the parameter default, so an allowed toggle without this
                // key still gives false.
                return toggle.getExperiment().getParam(key, false);
            } else {
                return false;
            }
        }
    }

    @Override
    public int getInt(String expKey, String key) {
        IToggle toggle = Apollo.getToggle(expKey);
        if (toggle == null) {
            // -1 is the fallback for a missing or disallowed toggle, so a real parameter value of
            // -1 looks the same as having no experiment.
            return -1;
        } else {
            if (toggle.allow()) {
                return toggle.getExperiment().getParam(key, -1);
            } else {
                return -1;
            }
        }
    }

    @Override
    public String getString(String expKey, String key) {
        IToggle toggle = Apollo.getToggle(expKey);
        if (toggle == null) {
            return null;
        } else {
            if (toggle.allow()) {
                // The fallbacks differ here: an allowed toggle passes an empty string as the
                // parameter default, while a missing or disallowed toggle returns null, so callers
                // must handle both.
                return toggle.getExperiment().getParam(key, "");
            } else {
                return null;
            }
        }
    }

    @Override
    public float getFloat(String expKey, String key) {
        IToggle toggle = Apollo.getToggle(expKey);
        if (toggle == null) {
            // -1.f matches getInt's fallback, with the same ambiguity for a real value of -1.
            return -1.f;
        } else {
            if (toggle.allow()) {
                return toggle.getExperiment().getParam(key, -1.f);
            } else {
                return -1.f;
            }
        }
    }

    @Override
    public void init() {
        // Both services are captured by the delegates below and queried on each delegate call, not
        // read once here.
        final MapService mapService = ServiceManager.getInstance().getService(mContext, MapService.class);
        final PassportService passportService = ServiceManager.getInstance().getService(mContext, PassportService.class);
        System.out.println("apollo.init===");
        Apollo.setServerHost(BackendHost.url("apollo"));
        Apollo.init(mContext);
        // This delegate returns null for the phone, unlike the one passed to setUserInfoDelegate
        // below, which asks the passport service. All other answers match, and both the order and
        // location city ids come from the current location's cityId.
        Apollo.setDataProvider(new DataProvider(mContext, NAMESPACE, new IUserInfoDelegate() {
            @Override
            public String getPhone() {
                return null;
            }

            @Override
            public String getUid() {
                return passportService.getUid();
            }

            @Override
            public String getToken() {
                return passportService.getToken();
            }

            @Override
            public String getLatString() {
                return String.valueOf(mapService.getLocationInfo().lat);
            }

            @Override
            public String getLngString() {
                return String.valueOf(mapService.getLocationInfo().lng);
            }

            @Override
            public String getOrderCityId() {
                return String.valueOf(mapService.getLocationInfo().cityId);
            }

            @Override
            public String getLocationCityId() {
                return String.valueOf(mapService.getLocationInfo().cityId);
            }

            @Override
            public String getLang() {
                return "zh";
            }
        }, null));

        Apollo.setNamespace(NAMESPACE);
        // Each log entry becomes one debug line of the form "key : value" under the Apollo tag,
        // and error logs print their key and message the same way.
        Apollo.setLogDelegate(new ILogDelegate() {
            @Override
            public void saveLog(ApolloLog apolloLog) {
                Set<Map.Entry<String, String>> entrySet = apolloLog.getLogEntrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    LogHelper.d(TAG, entry.getKey() + " : " + entry.getValue());
                }
            }

            @Override
            public void saveErrorLog(ApolloErrorLog apolloErrorLog) {
                LogHelper.d(TAG, apolloErrorLog.getLogKey() + " : " + apolloErrorLog.getErrorMsg());
            }
        });
        Apollo.setUserInfoDelegate(new IUserInfoDelegate() {
            @Override
            public String getPhone() {
                return passportService.getPhone();
            }

            @Override
            public String getUid() {
                return passportService.getUid();
            }

            @Override
            public String getToken() {
                return passportService.getToken();
            }

            @Override
            public String getLatString() {
                return String.valueOf(mapService.getLocationInfo().lat);
            }

            @Override
            public String getLngString() {
                return String.valueOf(mapService.getLocationInfo().lng);
            }

            @Override
            public String getOrderCityId() {
                return String.valueOf(mapService.getLocationInfo().cityId);
            }

            @Override
            public String getLocationCityId() {
                return String.valueOf(mapService.getLocationInfo().cityId);
            }

            @Override
            public String getLang() {
                return "zh";
            }
        });
        // update() offers an on-demand checkUpdate alongside this looper setting.
        Apollo.enableLooper(true, 600000L);
        Apollo.addToggleStateChangeListener(new OnToggleStateChangeListener() {
            @Override
            public void onStateChanged() {
                // Every registered observer is notified first, and then the Omega toggle service
                // is set again, on each change.
                for (ExperimentObserver experimentObserver : experimentObservers) {
                    experimentObserver.onExperimemtChange();
                }

                OmegaConfigurator.setToggleService(mContext, new OmegaToggleService());

            }
        });
        // Startup is called last, so the delegates, log routing and change listener are all
        // registered before the SDK starts.
        Apollo.startup(true);

    }

    /**
     * Although it is declared after init, this instance field is set at construction, so it
     * already exists when the listener runs. Vector's add and remove are synchronized.
     */
    private Vector<ExperimentObserver> experimentObservers = new Vector<>();

    @Override
    public void update() {
        Apollo.checkUpdate();
    }

    @Override
    public void addExperimentObserver(ExperimentObserver experimentObserver) {
        // Duplicates are not filtered, so an observer added twice is notified twice per change;
        // Vector.remove drops only the first occurrence.
        experimentObservers.add(experimentObserver);
    }

    @Override
    public void removeExperimentObserver(ExperimentObserver experimentObserver) {
        experimentObservers.remove(experimentObserver);
    }
}
