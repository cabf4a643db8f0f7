/*
 * Plain data holder for one repair choice: an id, a title, an optional detail, a selection status
 * and a bluetooth spike flag. Two shared items are built from string resources.
 */
package com.didi.ride.component.repair.view;

import com.didi.onecar.base.ActivityStack;
import com.didi.ride.R;

public class RepairItem {
    /**
     * Both constants are built when the class first loads and read their strings through
     * ActivityStack.getContext(), so that context must already be available.
     */
    public static final RepairItem REPAIR_ITEM = new RepairItem(1001, ActivityStack.getContext().getString(R.string.ride_onservice_repair_repair));
    public static final RepairItem CANNOT_FINISH_ITEM =  new RepairItem(1002, ActivityStack.getContext().getString(R.string.ride_onservice_repair_can_not_finish));

    public int id;

    public String title;

    public String detail;

    // 1: selected
    public int status;

    /** The bluetooth spike flag of the server's repair button this item shows. */
    public int bluetoothSpike;

    public RepairItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public RepairItem(int id, String title, String detail) {
        this.id = id;
        this.title = title;
        this.detail = detail;
    }

    /**
     * Only status 1 counts as selected; any other value, including the default 0, does not.
     */
    public boolean isSelected() {
        return status == 1;
    }
}
