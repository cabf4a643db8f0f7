package com.didi.payment.wallet.open.param;

import java.io.Serializable;

/**
 * What the wallet is opened with: the user's session and device, the app's version and where the user is.
 */
public class WalletParam implements Serializable {
    public String token;
    public String appVersion;
    public String lat;
    public String lng;
    public String dataType;
    public String openId;
    public String daijiaPid;
    public String daijiaToken;
    public String imei;
    public String suuid;
    public String cityId;
}
