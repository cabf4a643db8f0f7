/*
 * Contract of a location engine: identity and logging setters the app calls up front, requests and
 * removals keyed by the listener object, switches for coordinate type, mock locations, locate mode
 * and permission strategy, and queries of the last location, last address and provider status. The
 * int results of the request methods are codes whose meaning the implementing engine defines.
 */
package com.didichuxing.bigdata.dp.locsdk;

import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.File;

/**
 * What a location engine does for {@link DIDILocationManager}.
 */
public interface IDIDILocationManager {

    void setPhonenum(String phonenum);

    void setUid(String uid);

    void setAppVersionName(String name);

    void setAppid(String appId);

    void setApolloToggleName(String toggleName);

    void setLogPath(File logFile);

    String getVersion();

    String getBuildVersion();

    String getBuildBranch();

    /**
     * business tags a one-location request; requestLocationUpdates instead takes an option
     * carrying the interval and the caller's names.
     */
    int requestLocationUpdateOnce(DIDILocationListener listener, String business);

    int requestLocationUpdates(DIDILocationListener listener, DIDILocationUpdateOption option);

    /**
     * The listener passed must be the same object given to a request; LocationManager keeps one
     * adapter per caller listener for this reason.
     */
    int removeLocationUpdates(DIDILocationListener listener);

    void enableMockLocation(boolean enable);

    void setCoordinateType(int coordinateType);

    boolean isRunning();

    DIDILocation getLastKnownLocation();

    ReverseGeoResult getLastKnownAddress();

    void setLastKnownAddress(ReverseGeoResult reverseGeoResult, String refer);

    String getListenersInfo();

    DIDILocationUpdateOption getDefaultLocationUpdateOption();

    int getGpsStatus();

    int getWifiStatus();

    int getCellStatus();

    /**
     * Navigation locating has its own start and stop, and stopNavLocate takes no listener.
     */
    int startNavLocate(DIDILocationListener listener, String business);

    void stopNavLocate();

    void setUseFlp(boolean useFlp);

    boolean isHighAccuracyLocationAvailable();

    boolean isGpsLocationAvailable();

    boolean isNetLocationAvailable();

    boolean isLocationSwitchOff();

    void setOnlyOSLocationAbroad(boolean isAbroad);

    void setLocatePermissonStrategy(Config.LocatePermissonStrategy strategy);

    void setLocateMode(Config.LocateMode mode);

    void setTimeServiceImpl(Object timeServiceImpl);
}
