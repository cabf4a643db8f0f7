/*
 * Host hooks for a missing boarding address, for closing the dialog, and for dialog visibility.
 */
package com.didi.map.flow.station.model;

public interface StationControllCallback {
    void onBoardAddressNotExists();

    void onCloseStationCardDialog();

    boolean isStationCardDialogShow();
}
