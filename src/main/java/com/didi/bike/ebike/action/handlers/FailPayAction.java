/*
 * Action registered under the SPI alias "ebike". Executing it records the order-end failed-payment
 * trace event, which EbikeTrace skips while tracking is disabled.
 */
package com.didi.bike.ebike.action.handlers;

import android.content.Context;

import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.ebike.action.BaseAction;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(alias = "ebike")
public class FailPayAction extends BaseAction {

    @Override
    public void execute(Context context) {
        EbikeTrace.create("ebike_p_orderEnd_failPay_sw").commit(context);
    }
}
