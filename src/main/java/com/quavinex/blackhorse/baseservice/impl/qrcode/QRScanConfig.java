package com.quavinex.blackhorse.baseservice.impl.qrcode;

import com.didi.bike.services.ServiceInitializer;
import com.didi.zxing.barcodescanner.ScannerOptions;

/**
 * 配置接口
 *
 * @see ScannerOptions
 */
public interface QRScanConfig extends ServiceInitializer, ScannerOptions {
}
