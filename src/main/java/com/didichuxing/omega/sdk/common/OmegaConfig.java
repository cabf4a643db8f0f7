package com.didichuxing.omega.sdk.common;

/**
 * Settings of the analytics SDK and the callbacks through which the app hands it the user, city
 * and location of each event.
 */
public final class OmegaConfig {
    public static final String SDK_VERSION = "stand-in";
    public static final String CUSTOM_APP_NAME = "custom_app_name";
    public static final int PIC_IMAGE_SIZE = 1024;

    /** Debug builds may replace the omega id by {@link #DEBUG_TEMP_OMEGA_ID}. */
    public static volatile boolean DEBUG_MODEL = false;
    public static volatile String DEBUG_TEMP_OMEGA_ID = "";
    public static volatile boolean IS_INIT = false;

    private OmegaConfig() {
    }

    public interface ILocation {
        /** Latitude and longitude, or null when unknown. */
        double[] getLocation();
    }

    public interface IGetUid {
        String getDidiPassengerUid();
    }

    public interface IGetCityId {
        int getCityId();
    }

    public interface IInitListener {
        void initFinished();
    }
}
