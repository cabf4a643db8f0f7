/*
 * Singleton that passes location-history and Wi-Fi queries to the v3 DIDILocBusinessHelperImpl
 * once init has fetched it. The delegate is stored under the instance lock and read back through
 * getDefaultImpl in each method. Every method tolerates a missing delegate: destroy does nothing,
 * list queries return a new empty ArrayList, and getNewestGeneratedLoc returns null.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocBusinessHelperImpl;

import java.util.ArrayList;
import java.util.List;

public class DIDILocBusinessHelper implements IDIDILocBusinessHelper {

    private IDIDILocBusinessHelper mImpl;

    private DIDILocBusinessHelper() {
    }

    public static DIDILocBusinessHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private synchronized void initDefaultImpl(Context context) {
        LogHelper.forceLogBamai("initDefaultImpl DIDILocBusinessHelperImpl V3");
        mImpl = DIDILocBusinessHelperImpl.getInstance();
    }

    private synchronized IDIDILocBusinessHelper getDefaultImpl() {
        return mImpl;
    }

    @Override
    public void init(Context context) {
        // Fetches the delegate first and then hands it the context; the null check covers a
        // getInstance that returns null.
        initDefaultImpl(context);
        IDIDILocBusinessHelper impl = getDefaultImpl();
        if(impl != null){
            impl.init(context);
        }
    }

    @Override
    public void destroy() {
        IDIDILocBusinessHelper impl = getDefaultImpl();
        if(impl != null){
            impl.destroy();
        }
    }

    @Override
    public List<DIDILocation> getRecentGPSLocations(int size) {
        IDIDILocBusinessHelper impl = getDefaultImpl();
        if(impl != null){
            return impl.getRecentGPSLocations(size);
        }else{
            // Each fallback is a fresh mutable list, so a caller can add to it without affecting
            // later calls.
            return new ArrayList<DIDILocation>();
        }
    }

    @Override
    public List<DIDILocation> getRecentLocations(int size) {
        IDIDILocBusinessHelper impl = getDefaultImpl();
        if(impl != null){
            return impl.getRecentLocations(size);
        }else{
            return new ArrayList<DIDILocation>();
        }
    }

    @Override
    @Deprecated
    public List<DIDILocation> getRecentEffectiveLocations(int size) {
        IDIDILocBusinessHelper impl = getDefaultImpl();
        if(impl != null){
            return impl.getRecentEffectiveLocations(size);
        }else{
            return new ArrayList<DIDILocation>();
        }
    }

    @Override
    public List<LocDataDef.LocWifiInfo> getCurrentWifiList() {
        IDIDILocBusinessHelper impl = getDefaultImpl();
        if(impl != null){
            return impl.getCurrentWifiList();
        }else{
            return new ArrayList<LocDataDef.LocWifiInfo>();
        }
    }

    @Override
    public DIDILocation getNewestGeneratedLoc(int type) {
        IDIDILocBusinessHelper impl = getDefaultImpl();
        if(impl != null){
            return impl.getNewestGeneratedLoc(type);
        }else{
            // Callers must handle null here when no delegate is set.
            return null;
        }
    }


    /**
     * Holder idiom: INSTANCE is built the first time getInstance runs.
     */
    private static class SingletonHolder {
        static final DIDILocBusinessHelper INSTANCE = new DIDILocBusinessHelper();
    }

}
