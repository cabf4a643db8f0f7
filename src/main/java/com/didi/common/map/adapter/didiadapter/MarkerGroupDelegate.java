/*
 * Wraps a native MarkerGroup behind the common IMarkerGroupDelegate, tracking members by marker
 * id. Methods that take a common Marker read its id and call the matching id-based native method,
 * so adding, removing, lookups, option updates and bubble hiding all go through the same id calls,
 * with options converted by Converter first. When no native group is held, the guarded calls do
 * nothing or return false or null. Visibility and z-index are not supported and throw
 * MapNotExistApiException, and the group exposes no element of its own.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IMarkerGroupDelegate;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.model.MarkerGroup;

import java.util.List;

public class MarkerGroupDelegate implements IMarkerGroupDelegate {
    /**
     * Native group that membership calls go to; when null, each guarded method does nothing or
     * returns false or null.
     */
    private MarkerGroup markerGroup;

    public MarkerGroupDelegate(MarkerGroup markerGroup){
        this.markerGroup = markerGroup;
    }

    @Override
    public void addMarkerById(String markerId) throws MapNotExistApiException {
        if(markerGroup != null){
            markerGroup.addMarkerById(markerId);
        }
    }

    @Override
    public void addMarker(Marker marker) {
        if(markerGroup != null){
            // Only the marker's id is passed on, so the native group matches members by id, not by
            // object.
            markerGroup.addMarkerById(marker.getId());
        }
    }

    @Override
    public void addMarkerList(List<Marker> list) {
        if(markerGroup != null){
            // Ids are added one at a time in list order; an id listed twice is handed to the
            // native group twice.
            for(Marker marker : list){
                markerGroup.addMarkerById(marker.getId());
            }
        }
    }

    @Override
    public boolean removeMarker(Marker marker) {
        if(markerGroup != null){
            // Returns the native result, so false can mean either that there is no native group or
            // that the group reported failure for that id.
            return markerGroup.removeMarkerById(marker.getId());
        }
        return false;
    }

    @Override
    public boolean removeMarkerById(String markerId) {
        if(markerGroup != null){
            return markerGroup.removeMarkerById(markerId);
        }
        return false;
    }

    @Override
    public List<String> getMarkerIdList() {
        if(markerGroup != null){
            return markerGroup.getMarkerIdList();
        }
        return null;
    }

    @Override
    public boolean containMarker(Marker marker) {
        if(markerGroup != null){
            return markerGroup.containMarkerById(marker.getId());
        }
        return false;
    }

    @Override
    public boolean containMarkerById(String markerId) {
        if(markerGroup != null){
            return markerGroup.containMarkerById(markerId);
        }
        return false;
    }

    @Override
    public boolean updateMarkerOptions(Marker marker, MarkerOptions markerOptions) {
        if(markerGroup != null){
            // The common options are converted to the native type before the update by id.
            return markerGroup.updateMarkerOptionById(marker.getId(),
                    Converter.convertToDidiMarkerOption(markerOptions));
        }
        return false;
    }

    @Override
    public boolean updateMarkerOptionsById(String markerId, MarkerOptions markerOptions) {
        if(markerGroup != null){
            return markerGroup.updateMarkerOptionById(markerId,
                    Converter.convertToDidiMarkerOption(markerOptions));
        }
        return false;
    }

    @Override
    public void setMarkerGroupOnTapMapInfowindowHidden(boolean hidden) {
        if(markerGroup != null){
            markerGroup.setMarkerGroupOnTapMapInfoWindowHidden(hidden);
        }
    }

    @Override
    public void setMarkerGroupOnTapMapBubblesHidden(boolean hidden) {
        if(markerGroup != null){
            markerGroup.setMarkerGroupOnTapMapBubblesHidden(hidden);
        }
    }

    @Override
    public boolean setMarkerOnTapMapBubblesHidden(Marker marker, boolean hidden) {
        if(markerGroup != null){
            return markerGroup.setOnTapMapBubblesHiddenById(marker.getId(), hidden);
        }
        return false;
    }

    @Override
    public boolean setOnTapMapBubblesHiddenById(String markerId, boolean hidden) {
        if(markerGroup != null){
            return markerGroup.setOnTapMapBubblesHiddenById(markerId, hidden);
        }
        return false;
    }

    @Override
    public String getId() throws MapNotExistApiException {
        if(markerGroup != null){
            return markerGroup.getId();
        }
        return null;
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if(markerGroup != null){
            // Removing the delegate empties the native group through clear; the delegate keeps its
            // reference to the group.
            markerGroup.clear();
        }
    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {
        // Z-index and visibility have no group-level support; these four methods throw whether or
        // not a group exists.
        throw new MapNotExistApiException();
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        throw new MapNotExistApiException();
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {
        throw new MapNotExistApiException();
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        throw new MapNotExistApiException();
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        // A group is never clickable and exposes no element, unlike MarkerDelegate, which returns
        // its native marker.
        return false;
    }

    @Override
    public Object getElement() {
        return null;
    }
}
