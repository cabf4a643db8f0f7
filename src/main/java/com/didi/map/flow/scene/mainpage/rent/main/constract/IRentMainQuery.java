/*
 * Fetches car infos for a location and answers through the given callback.
 */
package com.didi.map.flow.scene.mainpage.rent.main.constract;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public interface IRentMainQuery {
    void doQuery(DIDILocation loc, IRentMainDataCallback callback);
}
