/*
 * Callbacks for taps on a walking destination marker or on its info window; each receives the
 * tapped marker and that destination's data.
 */
package com.didi.map.flow.scene.mainpage.walking.constract;

import com.didi.common.map.model.Marker;
import com.didi.map.flow.scene.mainpage.walking.model.WalkingDestInfo;

/**
 * 步行点点击相关监听
 */
public interface IWalkingClickedListener {

    boolean onWalkingClicked(Marker targetPoint, WalkingDestInfo walkingDestInfo);

    boolean onWalkingInfoWindowClicked(Marker targetPoint, WalkingDestInfo walkingDestInfo);
}
