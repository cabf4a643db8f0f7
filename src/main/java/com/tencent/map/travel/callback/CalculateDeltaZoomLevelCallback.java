/*
 * Callback that receives a single float zoom delta as its result.
 */
package com.tencent.map.travel.callback;

public interface CalculateDeltaZoomLevelCallback
{
    public void onResult(float zoomDelta);
}
