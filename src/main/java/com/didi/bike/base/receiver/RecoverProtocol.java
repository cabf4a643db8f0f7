/*
 * Recovery contract: one flag says recovery is pending, another that it ran, and two methods carry
 * it out from an Intent.
 */
package com.didi.bike.base.receiver;

import android.content.Intent;

import com.didi.sdk.app.BusinessContext;

public interface RecoverProtocol {

    boolean shouldDoRecover();

    void setShouldDoRecover(boolean shouldDoRecover);

    void setDidRecover(boolean didRecover);

    boolean didRecover();

    void doRecover(BusinessContext businessContext, Intent recoverIntent);

    void doHistoryRecover(BusinessContext businessContext, Intent recoverIntent);
}
