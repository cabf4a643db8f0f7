/*
 * Statistics fields attached to a navigation session: a business type, dispatch and driver
 * identifiers, and a source code telling how navigation was launched.
 */
package com.didi.common.navigation.data;

public class StatisticalInfo {

    public static final int NONE = 0;
    public static final int HEAT = 1;
    public static final int USE_BY_H5_PAGE = 2;
    public static final int TEST_DEMO = 4;

    public static final int ORDER_CARD = 8; //订单驾车卡片

    public int bizType;//产品线
    public String dispatchId;
    public String dispatchType;
    public String driverId;
    public String driverTicket;
    public String driverPhoneNum;

    /**
     * 用于区分热力图导航，h5页面导航
     * 0:other
     * 1:热力图导航
     * 2:h5页面导航
     * 4:test demo导航
     */
    public int source = NONE;

    /**
     * Maps source 1 to heat, 2 to h5 and 4 to demo. Any other value, including ORDER_CARD (8) or a
     * combined value such as 3, gives other.
     */
    public String getTagBySource() {
        switch (source) {
            case HEAT:
                return "heat";
            case USE_BY_H5_PAGE:
                return "h5";
            case TEST_DEMO:
                return "demo";
            default:
                return "other";
        }
    }


}
