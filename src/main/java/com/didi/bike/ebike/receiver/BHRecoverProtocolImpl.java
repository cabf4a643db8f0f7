/*
 * Registers a recovery protocol under the alias "ebike" through the service-provider annotation.
 * Both recovery entry points build a new BHRecoverHelper and pass the business context and intent
 * to it unchanged.
 */
package com.didi.bike.ebike.receiver;

import android.content.Intent;

import com.didi.bike.base.receiver.BaseRecoverProtocolImpl;
import com.didi.bike.base.receiver.RecoverProtocol;
import com.didi.bike.ebike.biz.recover.BHRecoverHelper;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = RecoverProtocol.class, alias = "ebike")
public class BHRecoverProtocolImpl extends BaseRecoverProtocolImpl
{
    @Override
    public void doRecover(BusinessContext businessContext, Intent intent)
    {
        new BHRecoverHelper().doRecovery(businessContext, intent);
    }

    @Override
    public void doHistoryRecover(BusinessContext businessContext, Intent intent)
    {
        // History recovery takes the helper's separate doHistoryRecovery path, with the same two
        // arguments as doRecover.
        new BHRecoverHelper().doHistoryRecovery(businessContext, intent);
    }
}
