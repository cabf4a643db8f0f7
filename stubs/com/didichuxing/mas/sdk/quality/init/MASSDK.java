// Stand-in for the quality monitoring SDK (crash and quality reports, whose upload server this build
// can't reach). launch installs a handler for uncaught exceptions in the app: each crash becomes a
// report (the exception, its thread and stack, and what the providers say of the user, city,
// channel, device and hot patch), which the registered crash callbacks get before the previous
// handler runs. Nothing is uploaded.
package com.didichuxing.mas.sdk.quality.init;

import android.app.Application;
import android.util.Log;

import com.didichuxing.mas.sdk.quality.collect.crash.CrashCallback;
import com.didichuxing.mas.sdk.quality.report.provider.ChannelProvider;
import com.didichuxing.mas.sdk.quality.report.provider.CityIdProvider;
import com.didichuxing.mas.sdk.quality.report.provider.DidiDeviceIdProvider;
import com.didichuxing.mas.sdk.quality.report.provider.HotpatchVersionProvider;
import com.didichuxing.mas.sdk.quality.report.provider.LocationConfigProvider;
import com.didichuxing.mas.sdk.quality.report.provider.PhoneProvider;
import com.didichuxing.mas.sdk.quality.report.provider.UiCidProvider;
import com.didichuxing.mas.sdk.quality.report.provider.UidProvider;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MASSDK {
    private static final String TAG = "MASSDK";
    private static final CopyOnWriteArrayList<CrashCallback> CRASH_CALLBACKS = new CopyOnWriteArrayList<>();

    private static volatile Application sApplication;
    private static volatile String sOmegaSDKVersion;
    private static volatile UidProvider sUid;
    private static volatile PhoneProvider sPhone;
    private static volatile CityIdProvider sCityId;
    private static volatile ChannelProvider sChannel;
    private static volatile UiCidProvider sUiCid;
    private static volatile DidiDeviceIdProvider sDeviceId;
    private static volatile LocationConfigProvider sLocationConfig;
    private static volatile HotpatchVersionProvider sHotpatchVersion;
    private static boolean sLaunched;

    private MASSDK() {
    }

    public static void setOmegaSDKVersion(String version) {
        sOmegaSDKVersion = version;
    }

    /** Starts crash capture for the app; later calls only keep the application. */
    public static synchronized void launch(Application application) {
        sApplication = application;
        if (sLaunched) {
            return;
        }
        sLaunched = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                try {
                    onCrash(thread, throwable);
                } catch (Throwable t) {
                    Log.w(TAG, "crash report failed", t);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    public static void setGetUid(UidProvider provider) {
        sUid = provider;
    }

    public static void setGetPhone(PhoneProvider provider) {
        sPhone = provider;
    }

    public static void setGetCityId(CityIdProvider provider) {
        sCityId = provider;
    }

    public static void setGetChannel(ChannelProvider provider) {
        sChannel = provider;
    }

    public static void setGetUiCid(UiCidProvider provider) {
        sUiCid = provider;
    }

    public static void setGetDidiDeviceId(DidiDeviceIdProvider provider) {
        sDeviceId = provider;
    }

    public static void setGetLocationConfig(LocationConfigProvider provider) {
        sLocationConfig = provider;
    }

    public static void setGetHotpatchVersion(HotpatchVersionProvider provider) {
        sHotpatchVersion = provider;
    }

    public static void registerCrashCallbacks(CrashCallback callback) {
        if (callback != null) {
            CRASH_CALLBACKS.addIfAbsent(callback);
        }
    }

    private static void onCrash(Thread thread, Throwable throwable) {
        Map<String, String> report = new LinkedHashMap<>();
        report.put("crash_type", "java");
        report.put("thread", thread.getName());
        report.put("exception", throwable.getClass().getName());
        report.put("message", String.valueOf(throwable.getMessage()));
        StringWriter stack = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stack));
        report.put("stack", stack.toString());
        report.put("time", String.valueOf(System.currentTimeMillis()));
        if (sApplication != null) {
            report.put("package", sApplication.getPackageName());
        }
        if (sOmegaSDKVersion != null) {
            report.put("omega_sdk_version", sOmegaSDKVersion);
        }
        // A provider that fails leaves its field out rather than losing the report.
        try {
            if (sUid != null) {
                report.put("uid", String.valueOf(sUid.getUid()));
            }
            if (sPhone != null && sPhone.getPhone() != null) {
                report.put("phone", sPhone.getPhone());
            }
            if (sUiCid != null) {
                report.put("ui_cid", String.valueOf(sUiCid.getUiCid()));
            }
        } catch (RuntimeException ignored) {
        }
        try {
            if (sCityId != null) {
                report.put("city_id", String.valueOf(sCityId.getCityId()));
            }
        } catch (RuntimeException ignored) {
        }
        try {
            if (sChannel != null) {
                report.put("channel", String.valueOf(sChannel.getChannel()));
            }
            if (sDeviceId != null) {
                report.put("didi_device_id", String.valueOf(sDeviceId.getDidiDeviceId()));
            }
        } catch (RuntimeException ignored) {
        }
        try {
            if (sHotpatchVersion != null) {
                report.put("hotpatch_version", String.valueOf(sHotpatchVersion.getHotpatchVersion()));
            }
        } catch (RuntimeException ignored) {
        }
        if (sLocationConfig != null) {
            report.put("upload_location", String.valueOf(sLocationConfig.isNeedUploadLocation()));
        }
        for (CrashCallback callback : CRASH_CALLBACKS) {
            callback.onCrash(new LinkedHashMap<>(report));
        }
    }
}
