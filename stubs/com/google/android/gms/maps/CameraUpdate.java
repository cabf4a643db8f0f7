// Stand-in for the Google Maps SDK (map renderer, not served): plain holders of the camera, markers
// and lines the code sets, read back; moves apply at once, nothing is drawn. Here: a camera move,
// kept as the change it makes to a camera position in a view of a given size; GoogleMap applies it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Move {
        CameraPosition apply(CameraPosition current, int width, int height);
    }

    private final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }

    CameraPosition apply(CameraPosition current, int width, int height) {
        return move.apply(current, width, height);
    }
}
