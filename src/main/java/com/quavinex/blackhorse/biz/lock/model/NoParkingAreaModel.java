/*
 * Plain data holder with public mutable fields; the temp-lock flag starts false unless set.
 */
package com.quavinex.blackhorse.biz.lock.model;

public class NoParkingAreaModel {
    /**
     * 是否临停
     */
    public boolean isTempLock = false;

    /**
     * 标题
     */
    public String title;

    /**
     * 否定文案
     */
    public String negative;
}
