/*
 * Implements MapControl for the empty map vendor with no state: setters do nothing and both
 * getters return null.
 */
package com.didi.common.map.adapter.emptymapadapter;

import com.didi.common.map.delegate.MapControl;
import com.didi.common.map.model.MapOverlayOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;

public class EmptyMapControl implements MapControl {

    public EmptyMapControl(String mapId){
    }


    @Override
    public void setOptions(MapOverlayOptions mapOptions) throws MapNotExistApiException {

    }


    @Override
    public String getId() throws MapNotExistApiException {
        // The other empty adapters return an empty id, but this one returns null, so callers
        // comparing ids must handle null.
        return null;
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {

    }

    @Override
    public void setLevel(int level) throws MapNotExistApiException {

    }

    @Override
    public void setType(int type) throws MapNotExistApiException {

    }

    @Override
    public void remove() throws MapNotExistApiException {

    }

    @Override
    public Object getElement() {
        return null;
    }
}
