/*
 * Owns the map components of a scene and ends their life cycle. IComponent instances are kept by
 * id in insertion order. Registering destroys any old component with the same id before creating
 * the new one. A scene change keeps, hides or destroys each component by id, and clearAll()
 * destroys every one after releasing the Component2 list.
 */
package com.didi.map.flow.component;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.flow.component.address.StartEndMarker;
import com.didi.map.flow.component.departure.DeparturePin;
import com.didi.map.flow.component.sliding.CarSliding;
import com.didi.map.flow.component.sliding.CarSlidingParam;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.scene.mainpage.rent.internal.components.CrossSceneMarker;
import com.sdk.poibase.PoiLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ComponentManager {
    private List<Component2> components = new ArrayList<>();
    /** The components of the current scene, by id; a new one with an id replaces the old one. */
    private final LinkedHashMap<String, IComponent> mComponents = new LinkedHashMap<>();

    /**
     * The old component is removed and destroyed before the new one's create() runs. Putting the
     * id again moves it to the end of the map's order. getID() must return the same value before
     * and after create(param).
     */
    private <P, C extends IComponent<P>> C register(C component, P param) {
        IComponent old = mComponents.remove(component.getID());
        if (old != null) {
            old.destroy();
        }
        component.create(param);
        mComponents.put(component.getID(), component);
        return component;
    }

    public CarSliding createCarSlidingComponent(CarSlidingParam param) {
        return register(new CarSliding(), param);
    }

    public <T extends MainPageSceneParam> DeparturePin createDeparturePinComponent(Context context, Map map, T param) {
        return register(new DeparturePin(context, map), param);
    }

    public StartEndMarker createStartEndMarkerComponent(StartEndMarkerModel model, MapView mapView) {
        return register(new StartEndMarker(mapView), model);
    }

    /**
     * The caller's id lets several markers coexist; reusing an id replaces that marker.
     */
    public CrossSceneMarker createMarkerComponent(MapView mapView, String id, MarkerOptions options) {
        return register(new CrossSceneMarker(mapView.getMap(), id), options);
    }

    /**
     * Removes whatever component has this id, marker or not; an unknown id is a no-op.
     */
    public void destroyMarkerComponent(String id) {
        IComponent component = mComponents.remove(id);
        if (component != null) {
            component.destroy();
        }
    }

    /**
     * When the scene changes: components whose id is in keep stay, those in hide stay but are
     * hidden, and the others are destroyed.
     */
    public void filterComponentsWhenSceneChanged(List<String> keep, List<String> hide) {
        // Iterates over a copy of the keys so that removing entries inside the loop does not break
        // the iteration. Example: with components A, B and C, keep [A] and hide [A, B], A stays
        // untouched because keep wins, B is hidden but kept, and C is destroyed and dropped. Null
        // lists count as empty, so two nulls destroy everything.
        for (String id : new ArrayList<>(mComponents.keySet())) {
            IComponent component = mComponents.get(id);
            if (keep != null && keep.contains(id)) {
                continue;
            }
            if (hide != null && hide.contains(id)) {
                component.hide();
                continue;
            }
            mComponents.remove(id);
            component.destroy();
        }
    }

    public void clearAll() {
        PoiLog.info("ComponentManager", "clear");
        for (Component2 component : components) {
            component.release();
        }
        components.clear();
        for (IComponent component : mComponents.values()) {
            component.destroy();
        }
        mComponents.clear();
    }
}
