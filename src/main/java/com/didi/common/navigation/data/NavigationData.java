package com.didi.common.navigation.data;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.onecar.base.GlobalContext;
import com.didi.sdk.app.BusinessContext;

/**
 * The navigation layer's view of the app's current map, the one the business context holds: the
 * vendor that draws it, and the navigation elements (lines, areas) drawn on it under a tag.
 */
public final class NavigationData {

    private static final NavigationData INSTANCE = new NavigationData();

    private NavigationData() {
    }

    public static NavigationData getInstance() {
        return INSTANCE;
    }

    /** The vendor of the current map; null while no business context or map is set. */
    public MapVendor getMapVendor() {
        Map map = currentMap();
        return map == null ? null : map.getMapVendor();
    }

    /** Takes every element drawn under the tag off the current map. */
    public void remove(String tag) {
        Map map = currentMap();
        if (map != null && tag != null) {
            map.remove(tag);
        }
    }

    private static Map currentMap() {
        BusinessContext context = GlobalContext.getBusinessContext();
        return context == null ? null : context.getMap();
    }
}
