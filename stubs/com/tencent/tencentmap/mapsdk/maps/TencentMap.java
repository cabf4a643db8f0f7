// Stand-in for the Tencent map SDK's class of this name (the SDK is not served by any registry, and a renderer is
// not rebuilt): a plain holder that keeps what the code sets so it can be read back; it draws nothing.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * The map of a MapView: camera, mode and settings; it keeps them and draws nothing.
 */
public class TencentMap {

    /** Clicks on a marker. */
    public interface OnMarkerClickListener {
    }

    /** Drags of a marker. */
    public interface OnMarkerDragListener {
    }

    /** Clicks on a marker's info window. */
    public interface OnInfoWindowClickListener {
    }

    /** Gives the views of a marker's info window. */
    public interface MultiPositionInfoWindowAdapter {
    }

    /** Clicks on the compass. */
    public interface OnCompassClickedListener {
        void onCompassClicked();
    }

    /** Told when a camera animation ends or is cut short. */
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private OnCompassClickedListener onCompassClickedListener;
    private float centerProportionX = 0.5f;
    private float centerProportionY = 0.5f;
    private boolean drawPillarWith2DStyle;
    private int mapMode;
    private boolean trafficEnabled;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.apply(cameraPosition);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** No animation is played: the camera moves at once and the callback hears the end. */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void setOnCompassClickedListener(OnCompassClickedListener listener) {
        this.onCompassClickedListener = listener;
    }

    public OnCompassClickedListener getOnCompassClickedListener() {
        return onCompassClickedListener;
    }

    public void setMapScreenCenterProportion(float x, float y) {
        this.centerProportionX = x;
        this.centerProportionY = y;
    }

    public float getMapScreenCenterProportionX() {
        return centerProportionX;
    }

    public float getMapScreenCenterProportionY() {
        return centerProportionY;
    }

    public void setDrawPillarWith2DStyle(boolean drawPillarWith2DStyle) {
        this.drawPillarWith2DStyle = drawPillarWith2DStyle;
    }

    public void setMapMode(int mapMode) {
        this.mapMode = mapMode;
    }

    public int getMapMode() {
        return mapMode;
    }

    public void setTrafficEnabled(boolean trafficEnabled) {
        this.trafficEnabled = trafficEnabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }
}
