/*
 * Carries what WalkRoute reads to draw one walking line: both end points, optional routing
 * parameters, a token getter and a draw callback.
 */
package com.didi.map.flow.component.walkroute;

import com.didi.common.map.model.LatLng;
import com.didi.map.flow.scene.global.IGetTokenGetter;
import com.didi.sdk.map.walknavi.DrawWalkLineCallback;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;

public class WalkRouteParam {
    public ReverseParam reverseParam;
    public LatLng start;
    public LatLng destination;
    public DrawWalkLineCallback drawWalkLineCallback;
    public IGetTokenGetter token;

}
