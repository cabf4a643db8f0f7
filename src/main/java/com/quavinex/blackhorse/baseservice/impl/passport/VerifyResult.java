/*
 * Carries a mainland certification result along with an error code and message.
 */
package com.quavinex.blackhorse.baseservice.impl.passport;

import com.didi.ride.biz.data.cert.RideMainlandCertifyResult;

public class VerifyResult {
    public RideMainlandCertifyResult certInfo;
    public int errorCode;
    public String errorMessage;
}
