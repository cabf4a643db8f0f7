/*
 * Holds the markers one scene leaves on the map so the next scene can reuse or destroy them by id.
 * getKeepComponents builds a new id list on each call, so callers may edit it freely.
 */
package com.didi.map.flow.scene.mainpage.rent.internal.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RentCrossSceneManager {

    private ArrayList<CrossSceneMarker> mKeepMakers = new ArrayList<>();

    public void addKeepComponent(CrossSceneMarker marker) {
        // Null markers are ignored.
        if (marker != null) {
            mKeepMakers.add(marker);
        }
    }

    public List<String> getKeepComponents() {
        List<String> ids = new ArrayList<>();
        for (CrossSceneMarker marker : mKeepMakers) {
            ids.add(marker.getID());
        }
        return ids;
    }

    public void clearKeepComponents() {
        mKeepMakers.clear();
    }

    public List<String> getHideComponents() {
        return null;
    }

    public List<String> getRemoveComponents() {
        return Collections.singletonList("DEPARTURE_ID");
    }

}
