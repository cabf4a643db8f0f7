// Stand-in for the Tencent map SDK's class of this name (the SDK is not served by any registry, and a renderer is
// not rebuilt): a plain holder that keeps what the code sets so it can be read back; it draws nothing.
package com.tencent.tencentmap.mapsdk.maps.internal;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.core.MapElement;
import com.tencent.tencentmap.mapsdk.maps.model.Animation;
import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's side of the markers, by marker id: it keeps each marker's state; nothing is drawn.
 */
public class MarkerController {

    private final Map<String, State> states = new HashMap<>();

    private static final class State {
        final MarkerOptions options = new MarkerOptions();
        boolean infoWindowShown;
        boolean clickable = true;
        boolean fixingPointEnabled;
        Point fixingPoint;
        boolean naviState;
        Animation animation;
        AnimationListener animationListener;
        TencentMap.OnMarkerClickListener clickListener;
    }

    private State state(String id) {
        State state = states.get(id);
        if (state == null) {
            state = new State();
            states.put(id, state);
        }
        return state;
    }

    public void removeMarker(String id) {
        states.remove(id);
    }

    public void setMarkerOptions(String id, MarkerOptions options) {
        state(id).options.position(options.getPosition()).anchor(options.getAnchorU(), options.getAnchorV())
                .title(options.getTitle()).snippet(options.getSnippet()).draggable(options.isDraggable())
                .visible(options.isVisible()).rotateAngle(options.getRotateAngle()).icon(options.getIcon())
                .alpha(options.getAlpha()).zIndex(options.getZIndex());
    }

    public void setMarkerPosition(String id, LatLng position) {
        state(id).options.position(position);
    }

    public LatLng getMarkerPosition(String id) {
        State state = states.get(id);
        return state == null ? null : state.options.getPosition();
    }

    public void setMarkerNaviState(String id, boolean naviState, boolean ignoreRouteClip) {
        state(id).naviState = naviState;
    }

    public void setMarkerTitle(String id, String title) {
        state(id).options.title(title);
    }

    public void setMarkerSnippet(String id, String snippet) {
        state(id).options.snippet(snippet);
    }

    public void setMarkerDraggable(String id, boolean draggable) {
        state(id).options.draggable(draggable);
    }

    public void showInfoWindow(String id) {
        state(id).infoWindowShown = true;
    }

    public void hideInfoWindow(String id) {
        state(id).infoWindowShown = false;
    }

    public boolean isInfoWindowShown(String id) {
        State state = states.get(id);
        return state != null && state.infoWindowShown;
    }

    public void setMarkerAnchor(String id, float u, float v) {
        state(id).options.anchor(u, v);
    }

    public void setMarkerVisible(String id, boolean visible) {
        state(id).options.visible(visible);
    }

    public void setMarkerIcon(String id, BitmapDescriptor icon) {
        state(id).options.icon(icon);
    }

    public void setMarkerRotateAngle(String id, float angle) {
        state(id).options.rotateAngle(angle);
    }

    public float getMarkerRotateAngle(String id) {
        State state = states.get(id);
        return state == null ? 0 : state.options.getRotateAngle();
    }

    public void setMarkerAlpha(String id, float alpha) {
        state(id).options.alpha(alpha);
    }

    public void setMarkerZIndex(String id, float zIndex) {
        state(id).options.zIndex(zIndex);
    }

    public void setMarkerAnimation(String id, Animation animation) {
        state(id).animation = animation;
    }

    /** Nothing is played: the listener hears start and end at once; false for a marker without an animation. */
    public boolean startMarkerAnimation(String id) {
        State state = states.get(id);
        if (state == null || state.animation == null) {
            return false;
        }
        if (state.animationListener != null) {
            state.animationListener.onAnimationStart();
            state.animationListener.onAnimationEnd();
        }
        return true;
    }

    public void setMarkerAnimationListener(String id, AnimationListener listener) {
        state(id).animationListener = listener;
    }

    public void setMarkerClickable(String id, boolean clickable) {
        state(id).clickable = clickable;
    }

    public boolean isMarkerClickable(String id) {
        State state = states.get(id);
        return state == null || state.clickable;
    }

    public void setMarkerFixingPointEnable(String id, boolean enable) {
        state(id).fixingPointEnabled = enable;
    }

    public boolean isMarkerFixingPointEnabled(String id) {
        State state = states.get(id);
        return state != null && state.fixingPointEnabled;
    }

    public void setMarkerFixingPoint(String id, int x, int y) {
        state(id).fixingPoint = new Point(x, y);
    }

    public Point getMarkerFixingPoint(String id) {
        State state = states.get(id);
        return state == null ? null : state.fixingPoint;
    }

    /** The engine draws nothing, so a marker has no engine elements. */
    public List<MapElement> getMarkerElements(String id) {
        return new ArrayList<>();
    }

    public void setMarkerOnClickListener(String id, TencentMap.OnMarkerClickListener listener) {
        state(id).clickListener = listener;
    }

    public TencentMap.OnMarkerClickListener getMarkerOnClickListener(String id) {
        State state = states.get(id);
        return state == null ? null : state.clickListener;
    }
}
