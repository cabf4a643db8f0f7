/*
 * Callbacks for a departure-point session: open and close, plus address added, removed, changed
 * and selected events carrying a PoiWrapper.
 */
package com.quavinex.blackhorse.baseservice.map.departure;

public interface DepartureListener {

    void onOpen();

    void onAddressAdded(PoiWrapper wrapper);

    void onAddressRemoved(PoiWrapper wrapper);

    void onAddressChanged(PoiWrapper wrapper);

    void onAddressSelected(PoiWrapper wrapper);

    void onClose();
}
