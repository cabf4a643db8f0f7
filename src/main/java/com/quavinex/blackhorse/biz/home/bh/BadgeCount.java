/*
 * Plain holder for one badge number, read and written directly.
 */
package com.quavinex.blackhorse.biz.home.bh;

public class BadgeCount {
    /**
     * 角标数字
     */
    public int count;
}
