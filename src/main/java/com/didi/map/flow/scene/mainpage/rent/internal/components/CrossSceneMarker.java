/*
 * Wraps one map marker as a component: create adds it to the map under the stored id, update
 * changes only the position, icon and rotation that differ from the marker's current options, and
 * destroy removes it. The Marker field stays null until create succeeds, and getStatus reads its
 * visibility.
 */
package com.didi.map.flow.scene.mainpage.rent.internal.components;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.flow.component.IComponent;

public class CrossSceneMarker implements IComponent<MarkerOptions> {

    private String mId;
    private Map mMap;
    private Marker mMarker;

    public CrossSceneMarker(Map map, String id) {
        mMap = map;
        mId = id;
    }

    public Marker getMarker() {
        return mMarker;
    }

    @Override
    public String getID() {
        return mId;
    }

    @Override
    public int getStatus() {
        // Returns 2 only when a marker exists and is visible, and 1 in every other case, including
        // before create.
        return (mMarker != null && mMarker.isVisible()) ? 2 : 1;
    }

    @Override
    public boolean create(MarkerOptions params) {
        // With no map or no options nothing is added and false is returned, so mMarker keeps its
        // earlier value.
        if (mMap != null && params != null) {
            mMarker = mMap.addMarker(mId, params);
            return true;
        }
        return false;
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void update(MarkerOptions params) {
        MarkerOptions markerOptions = mMarker.getOptions();
        if (!markerOptions.getPosition().equals(params.getPosition())) {
            mMarker.setPosition(params.getPosition());
        }

        // Icons are compared by reference, so an equal icon held in a different object still
        // triggers setIcon.
        if (markerOptions.getIcon() != params.getIcon()) {
            mMarker.setIcon(mMap.getContext(), params.getIcon());
        }

        // Rotations are compared after truncation to int, so 10.4 and 10.9 both give 10 and
        // nothing changes; a nonzero angle centers the anchor, while 0 anchors at bottom-center.
        if ((int)markerOptions.getRotation() != (int)params.getRotation()) {
            mMarker.setRotation(params.getRotation());
            if((int)params.getRotation() != 0){
                mMarker.setAnchor(0.5f, 0.5f);
            }else {
                mMarker.setAnchor(0.5f, 1f);
            }
        }
    }

    @Override
    public void destroy() {
        if (mMap != null && mMarker != null) {
            mMap.remove(mMarker);
        }
    }
}
