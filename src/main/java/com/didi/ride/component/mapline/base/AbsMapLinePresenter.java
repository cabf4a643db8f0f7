/*
 * Presenter base for a map-line component. On create it applies a fixed gesture setup and
 * registers one flow listener on the view. If a subclass supplies a map vendor, it also pushes
 * that vendor to the view. On destroy it removes the same listener.
 */
package com.didi.ride.component.mapline.base;

import android.content.Context;
import android.os.Bundle;

import com.didi.common.map.MapVendor;
import com.didi.map.flow.MapFlowView;
import com.didi.ride.base.BaseComponentPresenter;

public abstract class AbsMapLinePresenter extends BaseComponentPresenter<MapLineView> {
    /**
     * Must be set through setGestureSettings before onCreate, since disableMapGestures
     * dereferences it.
     */
    protected MapGestureSettings mapLineView;
    private boolean mapLineListenerAdded;

    public AbsMapLinePresenter(Context context) {
        super(context);
    }

    public void setGestureSettings(MapGestureSettings mapLineSetting) {
        this.mapLineView = mapLineSetting;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initMapLine();
        MapVendor mapVendor = this.getMapVendor();
        if (mapVendor != null) view.setMapVendor(mapVendor);
    }

    /**
     * The flow listener is registered once per presenter instance; the shared static flag is still
     * marked but does not gate registration.
     */
    private void initMapLine() {
        this.disableMapGestures();
        if(!mapLineListenerAdded){
            view.addMapFlowListener(mapLineListener);
            mapLineListenerAdded = true;
            MapLineInitState.markInitialized();
        }
    }

    /**
     * Turns scroll and zoom off, but sets rotate and tilt to enabled.
     */
    public void disableMapGestures() {
        mapLineView.setScrollGesturesEnabled(false);
        mapLineView.setZoomGesturesEnabled(false);
        mapLineView.setRotateGesturesEnabled(true);
        mapLineView.setTiltGesturesEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        view.removeMapFlowListener(mapLineListener);

    }

    /**
     * Null by default, so onCreate leaves the vendor untouched unless a subclass overrides this.
     */
    protected MapVendor getMapVendor() {
        return null;
    }

    /**
     * The same instance is passed to add and to remove, so removal matches registration.
     */
    private MapFlowView.Listener mapLineListener = new MapFlowView.Listener() {

    };

}
