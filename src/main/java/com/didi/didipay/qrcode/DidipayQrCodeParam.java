package com.didi.didipay.qrcode;

import java.io.Serializable;

/**
 * The parameters of a QR-code payment that {@link DidipayQrSDK#openQrCodePay} is opened with.
 */
public class DidipayQrCodeParam implements Serializable {
}
