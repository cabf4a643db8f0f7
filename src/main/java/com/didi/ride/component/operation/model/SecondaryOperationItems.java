/*
 * Static items for secondary operation entries. Ids are not unique: reportRepairItem and
 * reportRepairIconItem share 12, and feeQuestionItem uses 100, which the primary temporary-lock
 * item also holds. Code telling items apart must therefore compare instances, not ids.
 */
package com.didi.ride.component.operation.model;

import com.didi.ride.R;

public class SecondaryOperationItems {

    //开锁
    public static final OperationItem unlockItem = new OperationItem(11, R.string.ride_operation_unlock);
    //报告故障
    public static final OperationItem reportRepairItem = new OperationItem(12, R.string.ride_report_repair);
    //报告故障
    public static final OperationItem reportRepairIconItem = new OperationItem(12, R.string.ride_report_repair, R.drawable.ride_icon_repair);
    //无法结束服务
    public static final OperationItem cannotEndServiceItem = new OperationItem(14, R.string.ride_can_not_end_service, R.drawable.ride_can_not_finishi_icon_i);
    //计费疑问
    public static final OperationItem feeQuestionItem = new OperationItem(100, R.string.ride_fee_question);
    //停车点导航
    public static final OperationItem parkingSpotNaviItem = new OperationItem(15, R.string.ride_bike_parking_spot_navi_text, R.drawable.ride_bike_parking_spot_navi_icon);

}
