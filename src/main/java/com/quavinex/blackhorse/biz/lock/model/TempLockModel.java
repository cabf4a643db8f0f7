/*
 * Adds two flags, both false by default, to the inherited error fields.
 */
package com.quavinex.blackhorse.biz.lock.model;

import com.quavinex.blackhorse.biz.base.BaseErrorModel;

public class TempLockModel extends BaseErrorModel {
    public boolean isNoParkingArea;
    public boolean isSuccess;
}
