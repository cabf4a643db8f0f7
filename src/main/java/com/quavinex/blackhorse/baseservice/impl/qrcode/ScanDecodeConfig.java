package com.quavinex.blackhorse.baseservice.impl.qrcode;

import com.didi.bike.services.Service;
import com.didi.zxing.barcodescanner.DecodeConfig;

/**
 * Dqr Decode配置
 */
public interface ScanDecodeConfig extends DecodeConfig, Service {

}
