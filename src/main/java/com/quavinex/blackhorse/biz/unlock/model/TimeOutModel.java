/*
 * Mutable flag holder for an unlock timeout; unlockFail defaults to false.
 */
package com.quavinex.blackhorse.biz.unlock.model;

public class TimeOutModel {
    public boolean unlockFail;
}
