// Stand-in for the cross-platform performance tracker (analytics upload; its package came without
// files): who reports, the SDK type and the app id and version.
package com.didi.crossplatform.track.model;

public class TrackConfig {

    public String sdkType;
    public String appId;
    public String appVersion;

    @Override
    public String toString() {
        return sdkType + "/" + appId + "/" + appVersion;
    }
}
