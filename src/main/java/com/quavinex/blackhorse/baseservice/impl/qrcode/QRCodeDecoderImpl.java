package com.quavinex.blackhorse.baseservice.impl.qrcode;

/**
 * QRCodeDecoder read from the "hm_dqr_scan_config" group, as QRScanConfigImpl is.
 */
public class QRCodeDecoderImpl extends QRScanConfigImpl implements QRCodeDecoder {
}
