package com.didichuxing.bigdata.dp.locsdk;

/**
 * Settings of the location SDK that the app chooses: how hard to locate and which permission it
 * needs first.
 */
public class Config {

    public enum LocateMode {
        /** Satellites and network together. */
        HIGH_ACCURATE,
        /** Network first; satellites only when nothing else answers. */
        SAVE_GPS_POWER
    }

    public enum LocatePermissonStrategy {
        LOCATE_INGORE_PERMISSION,
        LOCATE_IF_APP_PERMISSON_ALLOWED,
        LOCATE_IF_SYSTEM_PERMISSON_ALLOWED,
        LOCATE_IF_ALL_PERMISSION_ALLOWED
    }

    public static volatile LocateMode locateMode = LocateMode.HIGH_ACCURATE;
    public static volatile LocatePermissonStrategy sPermissionStrategy = LocatePermissonStrategy.LOCATE_IF_ALL_PERMISSION_ALLOWED;
    private static volatile boolean sUseFlp;

    public static LocateMode getFinalLocateMode() {
        return locateMode;
    }

    public static boolean getUseFlp() {
        return sUseFlp;
    }

    public static void setUseFlp(boolean useFlp) {
        sUseFlp = useFlp;
    }
}
