/*
 * Constant Operation entries for the bicycle panels. Some use the two-argument constructor with
 * text only; others add an icon drawable.
 */
package com.didi.ride.component.operation.model;

import com.didi.ride.R;

public class BikeOperation {
    /**
     * No Operation in this class uses this ID.
     */
    public static final int ID_END_SERVICE = 13;
    public static final int ID_CAN_NOT_END_SERVICE = 14;
    public static final int ID_FEE_QUESTION = 100;

    //开锁
    public static final Operation OP_UNLOCK
            = new Operation(11, R.string.ride_operation_unlock);

    //报修
    public static final Operation OP_REPAIR
            = new Operation(12, R.string.ride_report_repair);

    /**
     * Has the same ID 12 and the same text as OP_REPAIR and differs only by the icon, so the ID
     * does not distinguish the two.
     */
    public static final Operation OP_REPAIR_ICON
            = new Operation(12, R.string.ride_report_repair, R.drawable.ride_icon_repair);

    //不能结束服务(有icon)
    public static final Operation BIKE_OP_CAN_NOT_END_SERVICE_HORIZONTAL = new Operation(
            ID_CAN_NOT_END_SERVICE,
            R.string.ride_can_not_end_service,
            R.drawable.ride_can_not_finishi_icon_i);

    //计费问题
    public static final Operation OP_FEE_QUESTION
            = new Operation(ID_FEE_QUESTION,
            R.string.ride_fee_question);

    /**
     * Among this class's entries, no two share an ID except the two repair entries with 12.
     */
    public static final int ID_BIKE_PARKING_SPOT_NAVI = 15;
    public static final Operation OP_BIKE_PARKING_SPOT_NAVI_ICON = new Operation(
            ID_BIKE_PARKING_SPOT_NAVI,
            R.string.ride_bike_parking_spot_navi_text,
            R.drawable.ride_bike_parking_spot_navi_icon
    );
}
