package com.didi.payment.paymethod.open.param;

import com.didi.payment.creditcard.open.DidiGlobalAddCardData;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.paymethod.server.bean.SignInfo;

import java.io.Serializable;
import java.util.Map;

/**
 * A request to sign (bind) a payment channel: which channel and how (bindType), the scene it is
 * signed in, and what a channel of that kind needs (a card, a credit pay offer, the CMB choice,
 * the return address, extra values).
 */
public class SignParam implements Serializable {
    public int channelId;
    public int bindType;
    public String appId;
    public String signScene;
    public String returnUrl;
    public int cmbParam;
    public Map<String, String> extra;
    public DidiAddCardData.Param creditCardParam;
    public DidiGlobalAddCardData.AddCardParam globalCreditCardParam;
    public SignInfo creditPayParam;
}
