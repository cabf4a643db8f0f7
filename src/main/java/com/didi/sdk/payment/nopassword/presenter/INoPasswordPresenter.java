/*
 * Lets the view drive the signing flow: load channels, start signing on a channel, poll its result
 * afterwards, and stop channel-list retries with close.
 */
package com.didi.sdk.payment.nopassword.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter;
import com.didi.sdk.payment.DIdiNoPasswordData;

@Deprecated
public interface INoPasswordPresenter extends IPresenter {

    void fetchChannels(DIdiNoPasswordData.Param params);

    void executeSign(DIdiNoPasswordData.Param params, int channelId);

    void checkStartPolling(DIdiNoPasswordData.Param params);

    void close();
}
