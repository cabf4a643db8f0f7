/*
 * Result callback for a walking destination lookup: success delivers the destination data, while
 * failure carries no details.
 */
package com.didi.map.flow.scene.mainpage.walking.constract;

import com.didi.map.flow.scene.mainpage.walking.model.WalkingDestInfo;

/**
 * 步点数据回调
 */
public interface IWalkingDataCallback {
    void onSuccess(WalkingDestInfo info);
    void onFailure();
}
