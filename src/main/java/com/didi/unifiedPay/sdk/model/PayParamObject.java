package com.didi.unifiedPay.sdk.model;

import java.io.Serializable;

/**
 * How the chosen channel pays: its type (a third-party or a platform channel), whether it must
 * be signed or needs the password, whether the result is checked without showing anything, and
 * the WeChat app id the host registered.
 */
public class PayParamObject implements Serializable {
    public int thirdPayType;
    public int platformPayType;
    public int needSign;
    public SignObj signData;
    public int needInputPwd;
    public int canUseEntraprisepay;
    public boolean checkPayResultSilent;
    public String wXAppId;
}
