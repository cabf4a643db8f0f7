/*
 * Builds the parameters for opening biometric pay on this device: type "0" when a fingerprint is
 * usable, else "-1", scene always "3", and the Omega id as the device number.
 */
package com.didi.didipay.pay.model;

import android.content.Context;

import com.didi.didipay.pay.util.BiometricChecker;
import com.didichuxing.omega.sdk.Omega;

import java.io.Serializable;

public class DidipayOpenBiometricParamInfo implements Serializable {
    public String type; // 0=指纹
    public String bioScene; // 3=支付
    public String deviceNo; // 设备号

    public DidipayOpenBiometricParamInfo(Context context) {
        this.type = BiometricChecker.isFingerprintAvailable(context) ? "0" : "-1";
        this.bioScene = "3";
        this.deviceNo = Omega.getOmegaId();
    }
}
