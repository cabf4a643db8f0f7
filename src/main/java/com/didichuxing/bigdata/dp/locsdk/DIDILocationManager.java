/*
 * Process-wide entry point for location requests: a lazily created singleton whose instance
 * methods pass each call to a static delegate, the v3 DIDILocationManagerImpl. getInstance must be
 * called first with a non-null context; it creates the singleton and fetches the delegate again on
 * every call, using the application context. The delegate field is touched only inside static
 * synchronized methods, which share the class lock with the creation block in getInstance. Loading
 * the class also tries to load a native library.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.util.Log;

import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.File;

public class DIDILocationManager implements IDIDILocationManager {

    /** Whether mock locations are accepted (set with {@link #enableMockLocation(boolean)}); read by the sources. */
    public static volatile boolean mockLocationAllowed;

    /**
     * Written once under the class lock; volatile lets the unlocked first check in getInstance see
     * a fully constructed object.
     */
    private static volatile DIDILocationManager sLocationManager = null;

    /**
     * Read and written only through the two static synchronized methods below, which make each
     * write visible to other threads.
     */
    private static IDIDILocationManager sLocationManagerImpl = null;

    static {
        /* 加载老的so */
        try {
            // Runs once when the class initializes. Catching Throwable stops an
            // UnsatisfiedLinkError from failing class initialization, so the manager still loads
            // and the failure is only logged.
            System.loadLibrary("flp-vdr-trans-v2p");
            LogHelper.forceLogBamai("[OLDSO] --> load flp-vdr-trans-v2p so success");
        } catch (Throwable e) {
            LogHelper.forceLogBamai("[FLP] --> load so exception : " + e.toString());
        }
    }

    private static synchronized void initDefaultImpl(Context context) {
        LogHelper.forceLogBamai("initDefaultImpl DIDILocationManagerImpl V3");
        sLocationManagerImpl = DIDILocationManagerImpl.getInstance(context);
    }

    private static synchronized IDIDILocationManager getDefaultImpl() {
        return sLocationManagerImpl;
    }

    private DIDILocationManager() {
    }

    /**
     * Returns null instead of throwing when context is null; in that case it neither creates the
     * singleton nor touches the delegate.
     */
    public static DIDILocationManager getInstance(Context context) {
        if (context == null) {
            LogHelper.logBamai("DIDILocationManager getInstance => The context cannot be null");
            return null;
        }
        // Double-checked locking: the unlocked check skips the lock once the singleton exists, and
        // the second check inside the lock stops two racing threads from each building an
        // instance.
        if(sLocationManager == null){
            synchronized (DIDILocationManager.class) {
                if(sLocationManager == null){
                    sLocationManager = new DIDILocationManager();
                }
            }
        }

        // Runs on every call, not only the first, so the delegate is fetched again each time, and
        // it is given the application context instead of the caller's.
        initDefaultImpl(context.getApplicationContext());
        return sLocationManager;
    }

    @Override
    public void setPhonenum(String phonenum) {
        // Each forwarding method reads the delegate under the class lock on every call and returns
        // the delegate's result unchanged.
        getDefaultImpl().setPhonenum(phonenum);
    }

    @Override
    public void setUid(String uid) {
        getDefaultImpl().setUid(uid);
    }

    @Override
    public void setAppVersionName(String name) {
        getDefaultImpl().setAppVersionName(name);
    }

    @Override
    public void setAppid(String appId) {
        getDefaultImpl().setAppid(appId);
    }

    @Override
    public void setApolloToggleName(String toggleName) {
        getDefaultImpl().setApolloToggleName(toggleName);
    }

    @Override
    public void setLogPath(File logFile) {
        getDefaultImpl().setLogPath(logFile);
    }

    @Override
    public String getVersion() {
        return getDefaultImpl().getVersion();
    }

    @Override
    public String getBuildVersion() {
        return getDefaultImpl().getBuildVersion();
    }

    @Override
    public String getBuildBranch() {
        return getDefaultImpl().getBuildBranch();
    }

    @Override
    public int requestLocationUpdateOnce(DIDILocationListener listener, String business) {
        return getDefaultImpl().requestLocationUpdateOnce(listener, business);
    }

    @Override
    public int requestLocationUpdates(final DIDILocationListener listener, DIDILocationUpdateOption option) {
        return getDefaultImpl().requestLocationUpdates(listener, option);
    }

    @Override
    public int removeLocationUpdates(DIDILocationListener listener) {
        return getDefaultImpl().removeLocationUpdates(listener);
    }

    private void removeAllListeners(){
        LogHelper.forceLogBamai("DIDILocationManager removeAllListeners trace=" + Log.getStackTraceString(new Throwable()));
        IDIDILocationManager impl = getDefaultImpl();
        if(impl instanceof DIDILocationManagerImpl){
            ((DIDILocationManagerImpl) impl).removeAllListeners();
        }
    }

    @Override
    public void enableMockLocation(boolean enable) {
        // The static field is set before forwarding, so code reading mockLocationAllowed sees the
        // new value even if the delegate call throws.
        mockLocationAllowed = enable;
        getDefaultImpl().enableMockLocation(enable);
    }

    @Override
    public void setCoordinateType(int coordinateType) {
        getDefaultImpl().setCoordinateType(coordinateType);
    }

    @Override
    public boolean isRunning() {
        return getDefaultImpl().isRunning();
    }

    @Override
    public DIDILocation getLastKnownLocation() {
        return getDefaultImpl().getLastKnownLocation();
    }

    @Override
    public ReverseGeoResult getLastKnownAddress() {
        return getDefaultImpl().getLastKnownAddress();
    }

    @Override
    public void setLastKnownAddress(ReverseGeoResult reverseGeoResult, String refer) {
        getDefaultImpl().setLastKnownAddress(reverseGeoResult, refer);
    }

    @Override
    public String getListenersInfo() {
        return getDefaultImpl().getListenersInfo();
    }

    @Override
    public DIDILocationUpdateOption getDefaultLocationUpdateOption() {
        return getDefaultImpl().getDefaultLocationUpdateOption();
    }

    @Override
    public int getGpsStatus() {
        return getDefaultImpl().getGpsStatus();
    }

    @Override
    public int getWifiStatus() {
        return getDefaultImpl().getWifiStatus();
    }

    @Override
    public int getCellStatus() {
        return getDefaultImpl().getCellStatus();
    }

    @Override
    public int startNavLocate(DIDILocationListener listener, String business) {
        // The delegate's error code is always logged with forceLogBamai and then returned as is.
        int errCode = getDefaultImpl().startNavLocate(listener, business);
        LogHelper.forceLogBamai("startNavLocate errCode=" + errCode);
        return errCode;
    }

    @Override
    public void stopNavLocate() {
        LogHelper.forceLogBamai("stopNavLocate");
        getDefaultImpl().stopNavLocate();
    }

    @Override
    public void setUseFlp(boolean flpNativeSo) {
        // These setters log their argument with logBamai before forwarding, whereas startNavLocate
        // and stopNavLocate use forceLogBamai.
        LogHelper.logBamai("set use flp:"+flpNativeSo);
        getDefaultImpl().setUseFlp(flpNativeSo);
    }

    @Override
    public boolean isHighAccuracyLocationAvailable() {
        return getDefaultImpl().isHighAccuracyLocationAvailable();
    }


    @Override
    public boolean isGpsLocationAvailable() {
        return getDefaultImpl().isGpsLocationAvailable();
    }

    @Override
    public boolean isNetLocationAvailable() {
        return getDefaultImpl().isNetLocationAvailable();
    }

    @Override
    public boolean isLocationSwitchOff() {
        return getDefaultImpl().isLocationSwitchOff();
    }

    @Override
    public void setOnlyOSLocationAbroad(boolean isAbroad){
        LogHelper.logBamai("setOnlyOSLocationAbroad "+isAbroad);
        getDefaultImpl().setOnlyOSLocationAbroad(isAbroad);
    }
    @Override
    public void setLocatePermissonStrategy(Config.LocatePermissonStrategy strategy) {
        LogHelper.logBamai("setLocatePermissonStrategy strategy="+strategy);
        getDefaultImpl().setLocatePermissonStrategy(strategy);
    }

    @Override
    public void setLocateMode(Config.LocateMode mode) {
        LogHelper.logBamai("setLocateMode mode="+mode);
        getDefaultImpl().setLocateMode(mode);
    }

    @Override
    @Deprecated
    public void setTimeServiceImpl(Object timeServiceImpl) {
        getDefaultImpl().setTimeServiceImpl(timeServiceImpl);
    }
}
