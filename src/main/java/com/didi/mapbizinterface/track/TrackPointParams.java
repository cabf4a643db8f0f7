/*
 * Carries the location used to request track points. It is set either through the constructor or
 * through Builder, whose build passes the stored location on unchanged, even if none was set.
 */
package com.didi.mapbizinterface.track;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/**
 * <p/>
 * 轨迹点获取参数类
 * <p/>
 */
public class TrackPointParams {
    DIDILocation location;

    public TrackPointParams(DIDILocation location) {
        this.location = location;
    }

    public static class Builder {
        private DIDILocation location;

        public Builder location(DIDILocation location) {
            this.location = location;
            return this;
        }

        public TrackPointParams build() {
            return new TrackPointParams(this.location);
        }
    }
}
