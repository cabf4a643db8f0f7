/*
 * Pairs a location listener with its update option and holds per-listener notification state: the
 * last location sent, its time, and a separate timestamp field. Two wrappers are equal when their
 * listeners are equal and their options have the same interval value, while the hash uses only the
 * listener, so equal wrappers share a hash.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

/**
 * 定位监听器代理类
 *
 */
class LocationListenerWrapper {
    private DIDILocationListener listener;
    private DIDILocationUpdateOption option;
    private DIDILocation notifyLastLocation;
    private long notifyLocTime;

    long omegaErrorTime;
    
    public long getNotifyLocTime() {
        return notifyLocTime;
    }

    public void setNotifyLocTime(long notifyLocTime) {
        this.notifyLocTime = notifyLocTime;
    }

    public LocationListenerWrapper(DIDILocationListener listener,
                                   DIDILocationUpdateOption option) {
        this.listener = listener;
        this.option = option;
    }

    public DIDILocationUpdateOption getOption() {
        return option;
    }

    public void setOption(DIDILocationUpdateOption option) {
        this.option = option;
    }

    public DIDILocationListener getListener() {
        return listener;
    }

    public void setListener(DIDILocationListener listener) {
        this.listener = listener;
    }

    public DIDILocation getNotifyLastLocation() {
        return notifyLastLocation;
    }

    public void setNotifyLastLocation(DIDILocation lastLocation) {
        this.notifyLastLocation = lastLocation;
    }
   
    @Override
    public boolean equals(Object obj) {
        if(this == obj) return true;
        
        // Both wrappers need a non-null listener and option here, since the interval values are
        // read and compared with ==.
        return null!= obj && obj instanceof LocationListenerWrapper &&
                this.listener.equals(((LocationListenerWrapper) obj).getListener()) &&
                this.option.getInterval().getValue() == ((LocationListenerWrapper) obj).getOption().getInterval().getValue();
    }

    @Override
    public int hashCode() {
        // The interval is left out, so wrappers for one listener with different intervals are
        // unequal yet hash alike.
        return this.listener.hashCode();
    }
    
}
