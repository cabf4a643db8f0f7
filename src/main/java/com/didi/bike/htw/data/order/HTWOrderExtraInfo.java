package com.didi.bike.htw.data.order;

/**
 * Per-order client state kept beside the order, created empty by getExtra.
 */
public class HTWOrderExtraInfo {
    public int isDispatchFee;//是否有调度费,0无调度费 1有调度费
    public int haveReductionDispatchFee;//是否有调度费减免,0无减免 1有减免

    public int returnType;//127 无还车点  111有还车点
    public EndTripInfo returnBikeResult;

    /**
     * Whether a lock-close request has already been sent for this order.
     */
    public boolean hasRequestFinishOrder = false;// 是否已请求关锁
    public String lockId;//锁编号
    public String lockVersion;//锁版本号
    public boolean isLockLatLng;//是否锁获取的经纬度

    /**
     * 关锁确认时的经纬度
     */
    public double lockConfirmLat;
    /**
     * Coordinates recorded when the lock close was confirmed.
     */
    public double lockConfirmLng;

    public int bikeSupplier;//车辆厂商

    public int requireLevel;//偏远Level

    public boolean poorExpReduce;

}
