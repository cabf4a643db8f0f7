package com.didi.map.flow.component;

import com.sdk.poibase.PoiLog;

import java.util.ArrayList;
import java.util.List;

public class ComponentManager {
    private List<Component2> components = new ArrayList<>();

    /**
     * Releases every component before emptying the list, so none is dropped without release being
     * called.
     */
    public void clearAll() {
        PoiLog.info("ComponentManager", "clear");
        for (Component2 component : components) {
            component.release();
        }
        components.clear();
    }
}
