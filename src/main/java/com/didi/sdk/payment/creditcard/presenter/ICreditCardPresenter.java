/*
 * Presenter contract for binding a card: start signing, poll sign status with explicit counters,
 * or resume polling after verification with an error number and message.
 */
package com.didi.sdk.payment.creditcard.presenter;

import com.didi.sdk.payment.DidiCreditCardData;

@Deprecated
public interface ICreditCardPresenter {
    void sign(DidiCreditCardData.Param param, String bankcardInfo, String riskInfo, String encryptKey);

    void querySignResult(DidiCreditCardData.Param param,int channelId, long pollingFrequency, int maxPollingTimes, int pollingTimes);

    void querySignResult(DidiCreditCardData.Param param,String errno, String errmsg);
}
