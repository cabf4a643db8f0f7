/*
 * Contract for receiving the result of a local code scan.
 */
package com.didi.bike.base.receiver;

import com.didi.sdk.app.BusinessContext;

public interface QrResultHandler {

    /**
     * 接收处理 本地扫码结果
     */
    void handle(BusinessContext businessContext, String qrCodeResult);
}
