/*
 * Declares a map-element delegate whose only added operation is update(float).
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.throwable.MapNotExistApiException;

public interface IBezierCurveDelegate extends IMapElementDelegate {

    void update(float eventPer) throws MapNotExistApiException;

}
