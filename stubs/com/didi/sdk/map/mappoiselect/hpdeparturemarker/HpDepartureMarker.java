// Replacement for the maker's class of this name (its package holds no file of this program),
// written from its callers.
package com.didi.sdk.map.mappoiselect.hpdeparturemarker;

import com.didi.common.map.Map;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView;

/**
 * The departure pin kept over the centre of the map (its bottom on the centre). Made only through
 * {@link #addMarker}.
 */
public class HpDepartureMarker {

    private final Map map;
    private final DepartureMarkerView markerView;

    private HpDepartureMarker(Map map, DepartureMarkerView markerView) {
        this.map = map;
        this.markerView = markerView;
    }

    /** Puts a pin over the centre of the model's map; null when there is no map. */
    public static HpDepartureMarker addMarker(IDepartureParamModel paramModel) {
        if (paramModel == null || paramModel.getMap() == null || paramModel.getContext() == null) {
            return null;
        }
        Map map = paramModel.getMap();
        DepartureMarkerView view = new DepartureMarkerView(paramModel.getContext());
        map.addMarkerView(view, 0.5f, 1.0f);
        return new HpDepartureMarker(map, view);
    }

    public void remove() {
        markerView.setNormal();
        map.removeMarkerView();
    }

    public DepartureMarkerView getMarker() {
        return markerView;
    }

    /** The height of the pin in pixels. */
    public int getMakerHeight() {
        return markerView.getMeasuredHeight();
    }

    public void startJumpAnimation(DepartureMarkerView.AnimationFinishListener listener) {
        markerView.startJump(listener);
    }

    public void startLoadingAnimation() {
        markerView.startLoading();
    }

    public void setNormal() {
        markerView.setNormal();
    }

    public void setVisible(boolean visible) {
        markerView.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }
}
