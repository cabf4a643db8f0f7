/*
 * Shared static items for the main operation panels: repair, customer service, share red packet,
 * temporary lock, unlock and cancel booking. The presenters here match clicked items against these
 * exact instances by reference, so panels must list these same objects and not copies.
 */
package com.didi.ride.component.operation.model;

import com.didi.ride.R;

public class PrimaryOperationItems {

    //报告故障
    public static final OperationItem repairItem = new OperationItem(12, R.string.ride_operation_repair, R.drawable.ride_icon_repair);
    //客服
    public static final OperationItem customServiceItem = new OperationItem(26, R.string.ride_custom_service, R.drawable.ride_icon_customer_service);
    //分享红包
    public static final OperationItem shareRedpacketItem = new OperationItem(27, R.string.ride_share_redpacket, -1);
    //暂时锁车
    public static final OperationItem tempLockItem = new OperationItem(100, R.string.ride_temp_lock, R.drawable.ride_icon_temp_locked);
    //解锁
    public static final OperationItem unlockVehicleItem = new OperationItem(101, R.string.ride_unlock_vehicle_highlight, R.drawable.ride_icon_temp_unlock);
    //取消预约
    public static final OperationItem cancelBookItem = new OperationItem(102, R.string.ride_cancel_book, R.drawable.ride_icon_cancel_book);

}
