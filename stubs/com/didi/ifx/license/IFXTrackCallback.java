// Stand-in for the on-device model vendor's licence SDK (com.didi.ifx): the tracking callback it
// reports licence and run events through.
package com.didi.ifx.license;

import java.util.Map;

public interface IFXTrackCallback {

    void onTrack(String key, Map<String, Object> params);

    void onError(String key, Throwable e);
}
