package com.quavinex.blackhorse.baseservice.impl.qrcode;

/**
 * The QR decoder's settings (block size factor, binary type, pattern finder, ...) as a service of
 * their own name; the members are QRScanConfig's.
 */
public interface QRCodeDecoder extends QRScanConfig {
}
