/*
 * Holds one red-envelope offer as public fields and answers two expiry questions from
 * loseEfficacyTime, which is compared with System.currentTimeMillis() and so counts epoch
 * milliseconds.
 */
package com.didi.bike.htw.data.pay;

import java.io.Serializable;

/**
 * 红包信息
 */
public class RedpackModel implements Serializable {

    public long redEnvelopId;
    public String noteContent;
    public long loseEfficacyTime;
    public int styleId;
    public String linkUrl;
    public int amount;
    public String imgUrl;
    public String buttonContent;
    public String primaryContent;
    public String secondaryContent;
    public String layoutId;
    public String spotId;

    /**
     * Zero or a negative value means no expiry time was given.
     */
    public boolean hasLoseEfficacyTime() {
        return loseEfficacyTime > 0;
    }

    /**
     * Expired only when a time is set and already reached: with the clock at 1000, a value of 1000
     * is expired, 1001 is not, and 0 never is.
     */
    public boolean isExpired() {
        return (loseEfficacyTime > 0
                && loseEfficacyTime <= System.currentTimeMillis());
    }

}
