/*
 * Carries one lock result to the view, with lockInfo filled only when requestLock succeeds and
 * flags marking failure cases.
 */
package com.didi.bike.ebike.biz.lock.model;

import com.didi.bike.base.BaseErrorModel;
import com.didi.bike.ebike.data.lock.Lock;

public class LockModel extends BaseErrorModel {
    
    public boolean succeeded;
    public Lock lockInfo;
    public boolean bikeInUse;
    public boolean orderExpired;
    public boolean bikeUnavailable;
}
