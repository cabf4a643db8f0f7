/*
 * Data source for the prepay flow. It fetches payment channels, creates a prepay order for a
 * chosen channel, and queries the order status for a given polling attempt. Results arrive
 * asynchronously through the RpcService callbacks passed in.
 */
package com.didi.sdk.payment.prepay.model;

import android.content.Context;

import com.didi.sdk.payment.DidiPrepayData;
import com.didi.sdk.payment.prepay.entity.ChannelData;
import com.didi.sdk.payment.prepay.entity.PrepayData;
import com.didi.sdk.payment.prepay.entity.PrepayStatus;
import com.didichuxing.foundation.rpc.RpcService;

@Deprecated
public interface PrepayRepository {

    void fetchPrepay(DidiPrepayData.Param param, int channelId, Context context, RpcService.Callback<PrepayData> callback);

    void fetchChannels(DidiPrepayData.Param param, Context context, RpcService.Callback<ChannelData> callback);

    void queryStatus(DidiPrepayData.Param param, String orderId, int channelId, int pollingCount, RpcService.Callback<PrepayStatus> callback);

}
