/*
 * Shared constant Operation entries for panels to place. Each entry is an ID plus a string
 * resource and, in most cases, a drawable.
 */
package com.didi.ride.component.operation.model;

import com.didi.ride.R;

public class BHOperation {
    private static final int ID_CUSTOM_SERVICE = 26;
    private static final int ID_RED_PACKET = 27;

    public static final int ID_TEMP_UNLOCK = 101;
    /**
     * ID 100 is also the value of BikeOperation.ID_FEE_QUESTION, so an ID alone does not tell
     * these two entries apart.
     */
    private static final int ID_TEMP_LOCK = 100;
    private static final int ID_CANCEL_BOOK = 102;

    /**
     * Uses the literal ID 12, the same as both repair entries in BikeOperation.
     */
    public static final Operation OP_REPAIR_ICON
            = new Operation(12,
            R.string.ride_operation_repair,
            R.drawable.ride_icon_repair);

    //客服(有icon)
    public static final Operation OP_CUSTOM_SERVICE_ICON
            = new Operation(ID_CUSTOM_SERVICE,
            R.string.ride_custom_service,
            R.drawable.ride_icon_customer_service);

    /**
     * Passes -1 where the other entries pass a drawable resource.
     */
    public static final Operation OP_RED_PACKET
            = new Operation(ID_RED_PACKET,
            R.string.ride_share_redpacket,
            -1);

    public static final Operation OP_TEMP_LOCK
            = new Operation(ID_TEMP_LOCK,
            R.string.ride_temp_lock,
            R.drawable.ride_icon_temp_locked);

    public static final Operation OP_TEMP_UNLOCK = new Operation(ID_TEMP_UNLOCK,
            R.string.ride_unlock_vehicle_highlight,
            R.drawable.ride_icon_temp_unlock);

    public static final Operation OP_CANCEL_BOOK
            = new Operation(ID_CANCEL_BOOK,
            R.string.ride_cancel_book,
            R.drawable.ride_icon_cancel_book);
}
