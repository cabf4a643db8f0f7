/*
 * Keeps the two recovery flags, both false at first, for subclasses that supply the recovery
 * steps. The should-recover getter and setter are final and log each read and write with the
 * concrete class name; the did-recover pair is not logged.
 */
package com.didi.bike.base.receiver;

import com.didi.bike.ammox.tech.AmmoxTechService;

public abstract class BaseRecoverProtocolImpl implements RecoverProtocol {

    private static final String TAG = "RecoverProtocol";


    private boolean shouldDoRecover = false;
    private boolean didRecover = false;

    @Override
    final public boolean shouldDoRecover() {
        AmmoxTechService.getLogService().logd(TAG, "should do recover : " + shouldDoRecover + " for " + this.getClass().getName());

        return this.shouldDoRecover;
    }

    /**
     * Sets the flag to the given value; passing false clears it.
     */
    @Override
    final public void setShouldDoRecover(boolean shouldDoRecover) {
        this.shouldDoRecover = shouldDoRecover;

        AmmoxTechService.getLogService().logd(TAG, "set do recover : " + this.shouldDoRecover + " for " + this.getClass().getName());
    }

    @Override
    public void setDidRecover(boolean didRecover) {
        this.didRecover = didRecover;
    }

    @Override
    public boolean didRecover() {
        return this.didRecover;
    }
}
