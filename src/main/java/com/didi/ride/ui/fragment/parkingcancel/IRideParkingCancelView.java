/*
 * View contract for the parking-cancel fragment, adding an update of its card content.
 */
package com.didi.ride.ui.fragment.parkingcancel;

import com.didi.onecar.base.IGroupView;

public interface IRideParkingCancelView extends IGroupView {
    void updateCardContent(String content);
}
