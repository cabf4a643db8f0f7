package com.didi.ride.biz.data.resp;

import java.io.Serializable;

public class RideRidingEduTip implements Serializable {
    public String title;
    public String content;
    public String icon;
    public int showFreeTime;
    public int type;
    public String jumpURL;
    public String bubbleIconURL;

    /**
     * Only 1 means show; 0 or unknown values hide the free time.
     */
    public boolean isShowFreeTime() {
        return showFreeTime == 1;
    }

    /**
     * Type 2 is the discount tip, as for the riding card tip (RideCardTip).
     */
    public boolean isDiscountType() {
        return type == 2;
    }
}
