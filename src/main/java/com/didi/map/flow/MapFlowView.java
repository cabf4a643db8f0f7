/*
 * Builds a map screen: it creates the map view, stacks a loading overlay above it, and then makes
 * a presenter bound to that map. It also keeps a guarded set of listeners. Callers reach the map
 * through getMapView(), and through getPresenter() they can only release the presenter. The
 * overlay starts hidden, and the stored task hides it again when run.
 */
package com.didi.map.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.common.map.MapView;
import com.didi.map.flow.presenter.MapFlowPresenter;
import com.didi.map.flow.presenter.Releasable;
import com.didi.sdk.log.LogFactory;
import com.sdk.poibase.MapLaunchTracker;
import com.sdk.poibase.PoiTimeTracker;

import java.util.ArrayList;

/**
 * Desc: 地图Flow框架入口View，通过{@link #getPresenter()}方法获取Presenter
 */
public class MapFlowView extends RelativeLayout {

    private MapView mapView;
    private View changeView;
    private boolean isInitialized = false;
    private MapFlowPresenter presenter;
    private ArrayList<Listener> listeners;

    /**
     * Hides the overlay when run; the null check keeps it harmless before init() has made the
     * view.
     */
    private Runnable hideChangeViewTask = new Runnable() {
        @Override
        public void run() {
            LogFactory.log("", "log3 zl d mChangeViewRunnable");
            if (changeView != null) {
                changeView.setVisibility(View.GONE);
            }
        }
    };

    public MapFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MapFlowView(Context context) {
        // Both shorter constructors pass through the three-argument one, so init() runs once per
        // view.
        this(context, null, 0);
    }

    public MapFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Releasable getPresenter() {
        return presenter;
    }

    public MapView getMapView() {
        return mapView;
    }

    private void init() {
        // The launch tracker starts before the map view is built, so the mark below spans the
        // map's creation.
        MapLaunchTracker.getInstance().start();
        PoiTimeTracker.getInstance().setStartTime(System.currentTimeMillis());

        mapView = new MapView(getContext());
        MapLaunchTracker.getInstance().mark("internal_map_initialized_time");

        addView(mapView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        if (changeView == null) {
            changeView = LayoutInflater.from(getContext()).inflate(R.layout.map_change_loding_view, null);
        }
        // It is added after the map, so RelativeLayout draws the overlay above it. It was inflated
        // without a parent, so these MATCH_PARENT params size it.
        addView(changeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        changeView.setVisibility(GONE);

        presenter = new MapFlowPresenter(mapView);
    }

    public interface Listener {
    }

    /**
     * A listener held while the map is switched (the loading overlay above); it is added and
     * removed through {@link #addListener} and {@link #removeListener}.
     */
    public interface OnMapSwitchListener extends Listener {
    }

    /**
     * Creates the list on the first call, even for a null listener. Null and already present
     * listeners are dropped, so each listener is held once.
     */
    public synchronized void addListener(Listener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * Does nothing for null, or before any addListener call has made the list.
     */
    public synchronized void removeListener(Listener listener) {
        if (listener == null) {
            return;
        }
        if (listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
