/*
 * Scan result listener with overloads for one string or a QRCodes batch.
 */
package com.quavinex.blackhorse.baseservice.qr;

/**
 * 扫码结果监听
 */
public interface ResultListener {

    void onResult(String result);

    void onResult(QRCodes qrCodes);
}
